package taurus;

import android.app.Activity;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.model.ClientUpgradeInfo;

/**
 * Answers a version check on screen: the upgrade dialog for a new version, a toast otherwise.
 * A forced check also tells the user when the app is already up to date.
 */
public class DefaultUpgradeListener implements UpgradeListener {

    private final Activity activity;
    private final boolean force;

    public DefaultUpgradeListener(Activity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onDownloading() {
        toast(R.string.downloading);
    }

    @Override
    public void onCheckFailed(Activity activity, String reason) {
        if (force) {
            toast(R.string.upgrade_check_failed);
        }
    }

    @Override
    public void onNewVersion(final Activity activity, final ClientUpgradeInfo info, boolean force) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new UpgradeDialogHolder(activity, info, null);
            }
        });
    }

    @Override
    public void onNoNewVersion(Activity activity, String reason) {
        if (force) {
            toast(R.string.upgrade_no_new_version);
        }
    }

    private void toast(final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, activity.getString(resId));
            }
        });
    }
}
