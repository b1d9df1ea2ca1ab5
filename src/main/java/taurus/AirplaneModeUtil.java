package taurus;

import android.provider.Settings;

/**
 * Whether the device is in airplane mode.
 */
public final class AirplaneModeUtil {

    private AirplaneModeUtil() {
    }

    public static boolean isAirplaneModeOn() {
        return Settings.Global.getInt(ContextHolder.getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
