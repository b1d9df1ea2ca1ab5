/*
 * Receives the mPaaS version-check result, keeping the force-upgrade flag and a
 * DefaultUpgradeListener built from the same activity and flag.
 */
package taurus;

import android.app.Activity;

import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;

public class CheckVersionCallback implements MPaaSCheckVersionService.MPaaSCheckCallBack {

    private boolean forceUpgrade;

    private UpgradeListener listener;

    public CheckVersionCallback(Activity activity, boolean isForceUpgrade) {
        forceUpgrade = isForceUpgrade;
        listener = new DefaultUpgradeListener(activity, isForceUpgrade);
    }
}
