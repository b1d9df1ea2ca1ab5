// Stand-in for the upgrade SDK's RPC answer model.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public String downloadURL;
    public String fullMd5;
    public String guideMemo;
    public int resultStatus;
    public String memo;
    public String newestVersion;
    public int silentType;
    public String upgradeVersion;
    public String userId;
    public int netType;
}
