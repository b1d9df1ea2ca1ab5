package taurus;

import android.os.SystemClock;

/**
 * Location bookkeeping shared by the location clients.
 */
public final class LocationUtils {
    private static volatile long sLastReceived;

    private LocationUtils() {
    }

    /** Notes that a location answer just arrived. */
    public static void onLocationReceived() {
        sLastReceived = SystemClock.elapsedRealtime();
        Logger.d("LocationUtils", "location received at " + sLastReceived);
    }
}
