package taurus;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obvivex.emmsdk.component.admin.EmmDeviceAdminReceiver;

/**
 * The managed work profile this app owns.
 */
public final class WorkProfileManager {
    private static final WorkProfileManager INSTANCE = new WorkProfileManager();

    public static WorkProfileManager getInstance() {
        return INSTANCE;
    }

    public boolean isProfileOwner(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isProfileOwnerApp(context.getPackageName());
    }

    /** Before a switch into the profile, makes sure the app's icon shows there. */
    public void prepareProfileSwitch(Activity activity) {
        if (isProfileOwner(activity)) {
            ProfileUtils.setAppIconEnabled(activity, true);
        }
    }

    /** Once the profile is set up: names it and turns it on. */
    public static void handleProfileProvisioned(Activity activity) {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(activity, EmmDeviceAdminReceiver.class);
        try {
            dpm.setProfileName(admin, String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
            dpm.setProfileEnabled(admin);
        } catch (SecurityException e) {
            Logger2.error("WorkProfileManager", "not the profile owner: " + e);
        }
    }
}
