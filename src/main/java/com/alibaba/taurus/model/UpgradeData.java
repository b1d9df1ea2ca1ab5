package com.alibaba.taurus.model;

/**
 * The upgrade server's answer: whether to upgrade, to which version, and the package as JSON text
 * in upInfo ({@link UpgradeInfo}).
 */
public class UpgradeData {
    public boolean upgrade;
    public String version;
    public String upInfo;
    public UpgradeInfo upgradeInfo;
    public String featureDetailInfo;
    public UpgradeMode upgradeMode;

    /** "force" or "normal". */
    public static class UpgradeMode {
        public String type;
    }
}
