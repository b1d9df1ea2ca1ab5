package com.alibaba.lightapp.runtime.miniapp.rpc;

import com.alibaba.lightapp.runtime.miniapp.rpc.model.OpenAppAuthModel;

import taurus.ajg;

/**
 * The open platform's authorisation RPCs for mini apps.
 */
public interface OpenAppAuthIService {
    /** A template-message form id for the app; codeType 0 normal, 1 pay. */
    void getUserAppMsgCode(String appId, int codeType, ajg<String> callback);

    /** The user's authorisation of the app, with a fresh auth code when granted. */
    void getAuthInfoByPersonalMiniApp(String appId, ajg<OpenAppAuthModel> callback);

    /** Authorises the app for the user and answers its auth code. */
    void userAuthOpenApp4MiniApp(String appId, ajg<String> callback);
}
