package taurus;

import android.content.Context;

/**
 * Per-app holder of the upgrade screens' hooks; release() detaches them when the upgrade
 * provider is let go.
 */
public final class UpgradeHelper {

    private static UpgradeHelper instance;

    private UpgradeHelper() {
    }

    public static synchronized UpgradeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeHelper();
        }
        return instance;
    }

    public void release() {
        UpgradeUiManager.getInstance().setCallback(null);
    }
}
