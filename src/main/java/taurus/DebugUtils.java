package taurus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * Whether the app is a debug build and whether the device is a development device.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        Context context = ContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A device running a non-user build or one signed with test keys. */
    public static boolean isDebugDevice() {
        return !"user".equals(Build.TYPE) || (Build.TAGS != null && Build.TAGS.contains("test-keys"));
    }
}
