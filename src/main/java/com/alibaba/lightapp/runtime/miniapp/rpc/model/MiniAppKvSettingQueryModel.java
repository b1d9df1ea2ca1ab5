package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** Asks one named setting of a mini app, newer than the version held. */
public class MiniAppKvSettingQueryModel {
    public String miniAppId;
    public String name;
    public Long dataVersion;
}
