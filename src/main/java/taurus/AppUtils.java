package taurus;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obvivex.emmsdk.component.ui.AppInstallActivity;

/**
 * Facts about installed apps and this app, and the start of an app install.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Installs need no user tap only when this app is the device owner. */
    public static boolean isAutoInstallSupported(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    /** Announces that uninstalls may now run without a tap. */
    public static void enableAutoUninstall(Context context) {
        context.sendBroadcast(new Intent("setAutoUninstallAppEnableAction")
                .putExtra("setAutoUninstallAppEnableResult", true));
    }

    /** The installed version code of a package, -1 when it is not installed. */
    @SuppressWarnings("deprecation")
    public static int getInstalledVersionCode(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public static boolean isAppUninstalled(Context context, String pkgName) {
        return getInstalledVersionCode(context, pkgName) < 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        return getInstalledVersionCode(context, context.getPackageName());
    }

    /** Starts the install of a pushed app's downloaded package. */
    public static void installApp(Activity activity, String appId, String pkgName, int versionCode) {
        activity.startActivity(new Intent(activity, AppInstallActivity.class)
                .putExtra("id", appId)
                .putExtra("packageName", pkgName)
                .putExtra("versionCode", versionCode));
    }
}
