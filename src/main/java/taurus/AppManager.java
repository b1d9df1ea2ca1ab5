/*
 * Hides or shows packages through DevicePolicyManager, with the app's device-admin receiver as the
 * admin. This needs the app to own the device or profile.
 */
package taurus;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obvivex.emmsdk.component.admin.EmmDeviceAdminReceiver;

import java.util.List;

/**
 * Turns managed apps on and off on the device (hidden through the device owner).
 */
public final class AppManager {
    private final Context context;

    private AppManager(Context context) {
        this.context = context;
    }

    public static AppManager getInstance(Context context) {
        return new AppManager(context.getApplicationContext());
    }

    public void updatePackageState(List<String> pkgNames, boolean enable) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, EmmDeviceAdminReceiver.class);
        for (String pkgName : pkgNames) {
            try {
                // When enable is true the app is shown, and when it is false the app is hidden. A
                // SecurityException ends the loop at once, so packages after the failing one are
                // left as they were.
                dpm.setApplicationHidden(admin, pkgName, !enable);
            } catch (SecurityException e) {
                Logger2.error("AppManager", "not the device owner: " + e);
                return;
            }
        }
    }
}
