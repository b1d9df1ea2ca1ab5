// Stand-in for the REST client's auth service: logins, refresh, captcha and web tokens against MailSpaceServer.
package com.alibaba.alimei.restfulapi.auth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.ApiLocationResult;
import com.alibaba.alimei.restfulapi.response.data.WebTokenResult;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.server.SsoWebServer;
import com.alibaba.alimei.restfulapi.service.RpcCall;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

import java.io.ByteArrayOutputStream;

/**
 * The auth calls. A login hands the tokens to the auth store and gives what the store returns.
 */
public class AuthProvider {

    private final AuthStore mAuthStore;
    private final AuthLifecycleListener mLifecycleListener;
    private final MailSpaceServer mServer = MailSpaceServer.get();

    public AuthProvider(AuthStore authStore, AuthLifecycleListener listener) {
        mAuthStore = authStore;
        mLifecycleListener = listener;
    }

    public AuthLifecycleListener getAuthLifecycleListener() {
        return mLifecycleListener;
    }

    /** Every service of this server is on this machine. */
    public void apiLocation(boolean async, String accountName, RpcCallback<ApiLocationResult> callback) {
        new RpcCall<ApiLocationResult>(callback) {
            @Override
            protected ApiLocationResult call() {
                String base = SsoWebServer.start();
                return new ApiLocationResult(base, base, base, base, base);
            }
        }.send(async);
    }

    public void login(boolean async, final String accountName, final String password, RpcCallback<Object> callback) {
        new RpcCall<Object>(callback) {
            @Override
            protected Object call() throws ServiceException {
                return mAuthStore.storeAuth(accountName, mServer.login(accountName, password));
            }
        }.send(async);
    }

    public void loginWithThirdToken(boolean async, final String accountName, final String code,
                                    RpcCallback<Object> callback) {
        new RpcCall<Object>(callback) {
            @Override
            protected Object call() throws ServiceException {
                return mAuthStore.storeAuth(accountName, mServer.exchangeCode(accountName, code));
            }
        }.send(async);
    }

    public void loginForAlilang(boolean async, final String code, RpcCallback<Object> callback) {
        new RpcCall<Object>(callback) {
            @Override
            protected Object call() throws ServiceException {
                AuthInfo info = mServer.exchangeCode(null, code);
                return mAuthStore.storeAuth(info.email, info);
            }
        }.send(async);
    }

    public void refreshToken(boolean async, final String accountName, RpcCallback<Object> callback) {
        new RpcCall<Object>(callback) {
            @Override
            protected Object call() throws ServiceException {
                Object[] refreshed = mServer.refresh(accountName, mAuthStore.getRefreshToken(accountName));
                return mAuthStore.storeRefreshAuth(accountName,
                        new RefreshAuthInfo((String) refreshed[0], (Long) refreshed[1]));
            }
        }.send(async);
    }

    /** Draws the session's new four-digit code as a PNG. */
    public void getImageCheckCode(boolean async, final String sessionId, final int width, final int height,
                                  RpcCallback<ImageCheckcodeResult> callback) {
        new RpcCall<ImageCheckcodeResult>(callback) {
            @Override
            protected ImageCheckcodeResult call() {
                String code = mServer.newCaptcha(sessionId);
                Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(height * 0.7f);
                canvas.drawText(code, width * 0.1f, height * 0.8f, paint);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return new ImageCheckcodeResult(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            }
        }.send(async);
    }

    public void verifyImageCheckCode(boolean async, final String sessionId, final String code,
                                     RpcCallback<RpcCallback.Void> callback) {
        new RpcCall<RpcCallback.Void>(callback) {
            @Override
            protected RpcCallback.Void call() throws ServiceException {
                mServer.verifyCaptcha(sessionId, code);
                return RpcCallback.Void.INSTANCE;
            }
        }.send(async);
    }

    public void getWebToken(boolean async, final String accessToken, final int timeout, String meta,
                            RpcCallback<WebTokenResult> callback) {
        new RpcCall<WebTokenResult>(callback) {
            @Override
            protected WebTokenResult call() throws ServiceException {
                Object[] token = mServer.webToken(accessToken, timeout);
                return new WebTokenResult((String) token[0], (Long) token[1]);
            }
        }.send(async);
    }
}
