// Stand-in for the upgrade SDK's entry: holds its callbacks; with no SDK upgrade service in this build a check finds nothing.
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;

public class MPUpgrade {

    private UpgradeForceExitCallback forceExitCallback;
    private MPaaSCheckVersionService.MPaaSCheckCallBack upgradeCallback;

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        this.forceExitCallback = callback;
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callback) {
        this.upgradeCallback = callback;
    }

    public void checkNewVersion(Activity activity) {
    }
}
