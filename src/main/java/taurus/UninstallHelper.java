package taurus;

import android.app.Activity;

/**
 * Prepares a blocked app's uninstall: the user starts it, so the uninstall block is lifted.
 */
public final class UninstallHelper {

    private UninstallHelper() {
    }

    public static void beforeUninstall(Activity activity) {
        String pkgName = activity.getIntent().getStringExtra("packagename");
        if (pkgName != null) {
            UninstallProtector.getInstance(activity).removePackage(pkgName);
        }
    }
}
