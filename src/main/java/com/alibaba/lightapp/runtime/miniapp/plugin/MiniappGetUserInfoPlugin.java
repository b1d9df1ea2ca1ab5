/*
 * Answers the getUserInfo bridge action with the current user's nickname and avatar URL, but only
 * once the mini app is authorized. handleEvent reads the appId from the page params and asks
 * OAuthAccessor for the auth state. The callback replies with user info when the app is
 * auto-authorized or already authorized, and with error 10006 otherwise; an auth exception becomes
 * error 10003. Each outcome also records 1 or 0 as the auth status on PageAnomalyDetector.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppAuthModel;
import com.alibaba.lightapp.runtime.monitor.PageAnomalyDetector;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.permission.OAuthAccessor;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.laiwang.protocol.media.MediaIdManager;

import taurus.CallbackProxies;
import taurus.ProfileInfoManager;
import taurus.TextUtil;

public class MiniappGetUserInfoPlugin extends H5SimplePlugin {
    private static final String ACTION = "getUserInfo";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ACTION);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (ACTION.equals(event.getAction())) {
            H5Page h5Page = event.getH5page();
            // Without an H5Page the action is still claimed as handled, and an error is sent.
            if (h5Page != null) {
                final Activity activity = event.getActivity();
                final String appId = H5Utils.getString(h5Page.getParams(), "appId");
                // The callback is wrapped by CallbackProxies together with the activity before
                // being handed to OAuthAccessor.
                OAuthAccessor.getInstance().requestAuthByPersonalMiniApp(appId, CallbackProxies.wrap(new OAuthAccessor.AuthInfoCallback() {
                    @Override
                    public void onAuthInfoReceived(OpenAppAuthModel authModel) {
                        if (authModel != null) {
                            // autoAuth and hasAuthed lead to the same reply; a null model counts
                            // as not authorized.
                            if (authModel.autoAuth) {
                                // 自动授权
                                callbackUserInfo();
                            } else if (authModel.hasAuthed) {
                                // 已授权，直接回调
                                callbackUserInfo();
                            } else {
                                // 未授权，回调错误码
                                callbackError(10006, "not authorized yet");
                            }
                        } else {
                            // 授权信息为空，回调错误码
                            callbackError(10006, "not authorized yet");
                        }
                    }

                    @Override
                    public void onException(String code, String msg) {
                        // The auth error code and message are combined with TextUtil.join, with a
                        // comma and space between them, into the 10003 error text.
                        callbackError(10003, TextUtil.join(new String[]{code, ", ", msg}));
                    }

                    private void callbackUserInfo() {
                        // 回调用户信息
                        context.sendBridgeResult(MiniappGetUserInfoPlugin.this.getUserInfo());
                        // The result is sent before the status is recorded; sendError below
                        // follows the same order with status 0.
                        PageAnomalyDetector.getInstance().setAuthStatus(1);
                    }

                    private void callbackError(int code, String errorMsg) {
                        // 回调错误码
                        context.sendError(code, errorMsg);
                        PageAnomalyDetector.getInstance().setAuthStatus(0);
                    }
                }, OAuthAccessor.AuthInfoCallback.class, activity));
            } else {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            }
            // The action is claimed as handled at once, since the actual reply arrives later
            // through the callback.
            return true;
        }
        return super.handleEvent(event, context);
    }

    /**
     * Fills the reply as far as it can: nickName is added only when a profile exists, with an
     * empty nick sent as an empty string, and a null avatar URL also becomes an empty string. An
     * exception is traced and whatever was filled so far is returned.
     */
    private JSONObject getUserInfo() {

        JSONObject resultInfo = new JSONObject();
        try {

            UserProfileExtensionObject userInfo = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();

            // 昵称
            if (userInfo != null) {
                resultInfo.put("nickName", TextUtils.isEmpty(userInfo.nick) ? "" : userInfo.nick);
            }

            // 头像
            String avatarUrl = transferToHttpUrl(ProfileInfoManager.getInstance().getAvatarMediaId());
            resultInfo.put("avatarUrl", avatarUrl == null ? "" : avatarUrl);

        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace("JsApi", "", "miniapp getUserInfo", "code= ", e.getMessage());
        }

        return resultInfo;
    }

    /**
     * Converts a media id to an HTTP URL through MediaIdManager and returns null instead of
     * throwing when the conversion fails.
     */
    public static String transferToHttpUrl(String mediaCode) {

        String mediaUrl = null;

        try {
            mediaUrl = MediaIdManager.transferToHttpUrl(mediaCode);
        } catch (Throwable t) {
            RuntimeTrace.trace("JsApi", "", "getUserInfo transferToHttpUrl", "transferToHttpUrl failed ", t.getMessage());
        }

        return mediaUrl;
    }
}
