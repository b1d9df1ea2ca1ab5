package taurus;

import android.os.Build;

/**
 * Device quirks.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Android 8.0 and 8.1 report a just-granted overlay permission late. */
    public static boolean needsOverlayResultDelay() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
    }
}
