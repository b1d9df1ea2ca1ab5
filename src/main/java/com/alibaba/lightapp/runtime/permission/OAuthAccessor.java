/*
 * Holds no state. Each request gets the open-app auth service from the service factory and adapts
 * that service's result listener to the caller's callback.
 */
package com.alibaba.lightapp.runtime.permission;

import com.alibaba.lightapp.runtime.miniapp.rpc.OpenAppAuthIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppAuthModel;
import com.laiwang.idl.client.ServiceFactory;

import taurus.ajg;

/**
 * Asks the open platform whether the user has authorised a personal mini app.
 */
public final class OAuthAccessor {
    private static final OAuthAccessor INSTANCE = new OAuthAccessor();

    public interface AuthInfoCallback {
        void onAuthInfoReceived(OpenAppAuthModel model);

        void onException(String code, String error);
    }

    private OAuthAccessor() {
    }

    public static OAuthAccessor getInstance() {
        return INSTANCE;
    }

    public void requestAuthByPersonalMiniApp(String appId, final AuthInfoCallback callback) {
        // The callback is used only when the service answers, so a null callback fails then, not
        // here. On failure the throwable is dropped, and only the code and reason reach the
        // caller.
        ServiceFactory.get(OpenAppAuthIService.class).getAuthInfoByPersonalMiniApp(appId, new ajg<OpenAppAuthModel>() {
            @Override
            public void onLoadSuccess(OpenAppAuthModel model) {
                callback.onAuthInfoReceived(model);
            }

            @Override
            public void onException(String code, String reason, Throwable e) {
                callback.onException(code, reason);
            }
        });
    }
}
