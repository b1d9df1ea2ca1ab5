package taurus;

import android.app.Activity;
import android.content.pm.CrossProfileApps;
import android.os.Process;
import android.os.UserHandle;

import java.util.List;

/**
 * Moves the user between the device space and the work profile by opening this app on the other
 * side.
 */
public final class SpaceSwitchManager {
    private static final SpaceSwitchManager INSTANCE = new SpaceSwitchManager();

    public static SpaceSwitchManager getInstance() {
        return INSTANCE;
    }

    /** Opens the app in another profile; nothing when there is none. */
    public void switchSpace(Activity activity, boolean toProfile) {
        CrossProfileApps apps = activity.getSystemService(CrossProfileApps.class);
        List<UserHandle> targets = apps == null ? null : apps.getTargetUserProfiles();
        if (targets == null || targets.isEmpty()) {
            Logger2.info("SpaceSwitchManager", "no other profile");
            return;
        }
        Logger2.info("SpaceSwitchManager", "switch from user " + Process.myUserHandle() + " toProfile=" + toProfile);
        // the app's launcher: only a launcher screen may be started in the other profile
        apps.startMainActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                targets.get(0));
    }
}
