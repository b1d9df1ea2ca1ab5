/*
 * Maps a ClientUpgradeInfo onto a new ClientUpgradeRes field by field; a null input yields an
 * empty ClientUpgradeRes, not null.
 */
package taurus;

import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class UpgradeInfoConverter {

    public static ClientUpgradeRes toClientUpgradeRes(ClientUpgradeInfo clientUpgradeInfo) {

        ClientUpgradeRes clientUpgradeRes = new ClientUpgradeRes();

        if (clientUpgradeInfo != null) {
            clientUpgradeRes.downloadURL = clientUpgradeInfo.downloadURL;
            clientUpgradeRes.fullMd5 = clientUpgradeInfo.fullMd5;
            clientUpgradeRes.guideMemo = clientUpgradeInfo.guideMemo;
            // The force flag has no matching field, so it is expressed as resultStatus 203, the
            // same code UpgradeService sets for forced upgrades. Input that is not forced leaves
            // resultStatus at its default.
            if (clientUpgradeInfo.isForce) {
                clientUpgradeRes.resultStatus = 203;
            }
            clientUpgradeRes.memo = clientUpgradeInfo.memo;
            clientUpgradeRes.newestVersion = clientUpgradeInfo.newestVersion;
            clientUpgradeRes.silentType = clientUpgradeInfo.silentType;
            clientUpgradeRes.upgradeVersion = clientUpgradeInfo.upgradeVersion;
            clientUpgradeRes.userId = clientUpgradeInfo.userId;
            clientUpgradeRes.netType = clientUpgradeInfo.netType;
        }
        return clientUpgradeRes;
    }
}
