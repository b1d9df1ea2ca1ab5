package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** The mini app a user is asked to authorise: its id, name and icon. */
public class OpenAppInfoModel {
    public String appId;
    public String appName;
    public String appIcon;
}
