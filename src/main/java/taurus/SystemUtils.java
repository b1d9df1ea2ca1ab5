package taurus;

import android.content.Context;
import android.provider.Settings;

/**
 * System settings the device-management screens check.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** Whether one of this app's notification listeners is enabled. */
    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    /** True when the device has a working network connection. */
    public static boolean isAvailable(Context context) {
        android.net.ConnectivityManager cm = context == null ? null
                : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
