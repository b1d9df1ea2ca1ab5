package taurus;

import android.app.Activity;

import com.alibaba.taurus.model.ClientUpgradeInfo;

/**
 * Hears how a version check goes.
 */
public interface UpgradeListener {

    void onCheckStart();

    void onDownloading();

    void onCheckFailed(Activity activity, String reason);

    void onNewVersion(Activity activity, ClientUpgradeInfo info, boolean force);

    void onNoNewVersion(Activity activity, String reason);
}
