package taurus;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obvivex.emmsdk.component.admin.EmmDeviceAdminReceiver;

/**
 * Blocks the uninstalling of managed apps through the device owner.
 */
public final class UninstallProtector {
    private final Context context;

    private UninstallProtector(Context context) {
        this.context = context;
    }

    public static UninstallProtector getInstance(Context context) {
        return new UninstallProtector(context.getApplicationContext());
    }

    public void addPackage(String pkgName) {
        setBlocked(pkgName, true);
    }

    public void removePackage(String pkgName) {
        setBlocked(pkgName, false);
    }

    private void setBlocked(String pkgName, boolean blocked) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.setUninstallBlocked(new ComponentName(context, EmmDeviceAdminReceiver.class), pkgName, blocked);
        } catch (SecurityException e) {
            Logger2.error("UninstallProtector", "not the device owner: " + e);
        }
    }
}
