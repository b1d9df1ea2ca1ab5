package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** A mini app: its id, name, icon and current version. */
public class MiniAppModel {
    public String miniAppId;
    public String name;
    public String icon;
    public String version;
    public String desc;
}
