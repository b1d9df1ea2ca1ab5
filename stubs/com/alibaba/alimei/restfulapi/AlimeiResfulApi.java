// Stand-in for the mail/cloud-space REST client: its services call the in-process MailSpaceServer.
package com.alibaba.alimei.restfulapi;

import android.content.Context;

import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.auth.AuthProvider;
import com.alibaba.alimei.restfulapi.auth.AuthStore;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.service.RpcAttachmentService;
import com.alibaba.alimei.restfulapi.spi.okhttp.OKHttpFactory;
import com.alibaba.alimei.restfulapi.v2.service.RpcDentryService;
import com.alibaba.alimei.restfulapi.v2.service.RpcFavoriteService;
import com.alibaba.alimei.restfulapi.v2.service.RpcV2SyncService;

/**
 * Entry of the REST client. A service got with async false calls back before the call returns;
 * with true, on a client thread.
 */
public final class AlimeiResfulApi {

    private static Context sContext;
    private static ApiConfiguration sConfiguration;
    private static AuthStore sAuthStore;
    private static AuthLifecycleListener sLifecycleListener;
    private static final OKHttpFactory sOkHttpFactory = new OKHttpFactory();

    private AlimeiResfulApi() {
    }

    public static void initialize(Context context, ApiConfiguration configuration, AuthStore authStore,
                                  AuthLifecycleListener listener) {
        sContext = context;
        sConfiguration = configuration;
        sAuthStore = authStore;
        sLifecycleListener = listener;
    }

    public static Context getContext() {
        return sContext;
    }

    public static ApiConfiguration getConfiguration() {
        return sConfiguration;
    }

    public static OKHttpFactory getOkHttpFactory() {
        return sOkHttpFactory;
    }

    public static AuthStore getAuthStore() {
        return sAuthStore;
    }

    public static AuthProvider getAuthProvider() {
        return new AuthProvider(sAuthStore, sLifecycleListener);
    }

    public static RpcV2SyncService getV2SyncService(String accountName, boolean async) {
        return new RpcV2SyncService(accountName, async);
    }

    public static RpcFavoriteService getFavoriteService(String accountName, boolean async) {
        return new RpcFavoriteService(accountName, async);
    }

    public static RpcDentryService getDentryService(String accountName, boolean async) {
        return new RpcDentryService(accountName, async);
    }

    public static RpcAttachmentService getAttachmentService(String accountName, boolean async) {
        return new RpcAttachmentService(accountName, async);
    }

    /**
     * The account's access token as the server takes it. An expired or refused token is reported
     * to the lifecycle listener, which refreshes it, and read again; a token still refused is an
     * error.
     */
    public static String sessionToken(String accountName, int method) throws ServiceException {
        MailSpaceServer server = MailSpaceServer.get();
        String token = sAuthStore.getAccessToken(accountName);
        int state = server.checkToken(accountName, token);
        if (state != MailSpaceServer.TOKEN_OK && sLifecycleListener != null) {
            if (state == MailSpaceServer.TOKEN_EXPIRED) {
                sLifecycleListener.onAccessTokenExpired(method, accountName);
            } else {
                sLifecycleListener.onAccessTokenInvalid(method, accountName);
            }
            token = sAuthStore.getAccessToken(accountName);
            state = server.checkToken(accountName, token);
        }
        if (state != MailSpaceServer.TOKEN_OK) {
            throw new ServiceException(1006, "access token invalid");
        }
        return token;
    }
}
