package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** One named setting of a mini app and its version. */
public class MiniAppKvSettingModel {
    public String name;
    public String value;
    public Long dataVersion;
}
