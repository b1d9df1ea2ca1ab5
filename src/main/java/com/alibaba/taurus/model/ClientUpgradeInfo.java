package com.alibaba.taurus.model;

/**
 * A new version as the upgrade screens show it.
 */
public class ClientUpgradeInfo {
    public String downloadURL;
    public String fullMd5;
    public String guideMemo;
    public int resultStatus;
    public boolean isForce;
    public String memo;
    public String newestVersion;
    public int silentType;
    public String upgradeVersion;
    public String userId;
    public int netType;
}
