package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/**
 * A user's authorisation of a mini app: granted without asking (autoAuth) or earlier (hasAuthed),
 * then with its auth code; the app's info for asking.
 */
public class OpenAppAuthModel {
    public boolean autoAuth;
    public boolean hasAuthed;
    public String authCode;
    public OpenAppInfoModel openAppInfo;
}
