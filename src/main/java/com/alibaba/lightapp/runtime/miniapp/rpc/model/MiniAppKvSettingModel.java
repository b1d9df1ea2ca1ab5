package com.alibaba.lightapp.runtime.miniapp.rpc.model;

/** One named setting of a mini app and its version. */
public class MiniAppKvSettingModel {
    public String name;
    public String value;
    public Long dataVersion;
    /** False when the setting is switched off. */
    public boolean valid;
    /** The setting's content (JSON text). */
    public String data;
    /** Seconds after which the setting should be fetched again. */
    public Long updateInterval;
}
