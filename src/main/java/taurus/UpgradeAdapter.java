/*
 * Adapts the mPaaS MPUpgrade client to the UpgradeProvider interface. The constructor creates
 * MPUpgrade and installs the force-exit and UI result callbacks. checkNewVersion stores the
 * activity and attaches a CheckVersionCallback before asking MPUpgrade to check. The path and
 * force-exit queries read the shared UpgradeState, and release detaches the callbacks and releases
 * UpgradeHelper.
 */
package taurus;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

public class UpgradeAdapter implements UpgradeProvider {

    private Context context;

    protected MPUpgrade mpUpgrade;

    private UpgradeForceExitCallback forceExitCallback;

    public UpgradeAdapter() {
        forceExitCallback = new UpgradeForceExitCallback() {
        };
        mpUpgrade = new MPUpgrade();
        mpUpgrade.setForceExitCallback(forceExitCallback);
        UpgradeUiManager.getInstance().setCallback(new UpgradeUiManager.Callback() {
            @Override
            public void onResult(int resultStatus) {
            }
        });
    }

    /**
     * 检查是否有新版本
     *
     * @param context context
     * @param isForceUpgrade 是否强制升级
     */
    @Override
    public void checkNewVersion(Activity context, boolean isForceUpgrade) {
        // Kept so that release can reach UpgradeHelper for this context.
        this.context = context;
        mpUpgrade.setUpgradeCallback(new CheckVersionCallback(context, isForceUpgrade));
        mpUpgrade.checkNewVersion(context);
    }

    /**
     * 获得apk文件的存储路径
     */
    @Override
    public String getUpgradePath(Context context) {
        // The context argument is ignored; the path comes from UpgradeState, which UpgradeService
        // sets just before showing the install prompt.
        return UpgradeState.getInstance().getApkPath();
    }

    /**
     * 是否强制更新
     */
    @Override
    public boolean isForceExit(Context context) {
        return UpgradeState.getInstance().isForceExit();
    }

    @Override
    public void release() {
        // checkNewVersion must not be called after release, since mpUpgrade is null by then.
        if (mpUpgrade != null) {
            mpUpgrade.setUpgradeCallback(null);
            mpUpgrade.setForceExitCallback(null);
            mpUpgrade = null;
        }
        if (context != null) {
            UpgradeHelper.getInstance(context).release();
        }
    }

}
