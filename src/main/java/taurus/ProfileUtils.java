package taurus;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.CrossProfileApps;
import android.content.pm.PackageManager;

import com.alibaba.taurus.cpic.LauncherActivity;

/**
 * The work profile as this app sees it.
 */
public final class ProfileUtils {

    private ProfileUtils() {
    }

    /** Whether this app has a copy in another profile to switch to. */
    public static boolean canSwitchToProfile(Context context) {
        CrossProfileApps apps = context.getSystemService(CrossProfileApps.class);
        return apps != null && !apps.getTargetUserProfiles().isEmpty();
    }

    /** Shows or hides the app's launcher icon in this profile. */
    public static void setAppIconEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, LauncherActivity.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
