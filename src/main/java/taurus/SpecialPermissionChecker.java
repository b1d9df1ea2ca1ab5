/*
 * Tells whether the app may draw overlay windows over other apps.
 */
package taurus;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks the permissions granted on settings screens.
 */
public final class SpecialPermissionChecker {
    private SpecialPermissionChecker() {
    }

    public static boolean canDrawOverlays(Context context) {
        // Below Android M the overlay permission is granted at install, so it counts as held; from
        // M on, a null context gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }
}
