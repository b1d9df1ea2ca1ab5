package taurus;

import android.app.Activity;
import android.content.Context;

/**
 * An upgrade path: checks for a version, then tells where its package is and whether the app
 * must end.
 */
public interface UpgradeProvider {

    void checkNewVersion(Activity context, boolean isForceUpgrade);

    String getUpgradePath(Context context);

    boolean isForceExit(Context context);

    void release();
}
