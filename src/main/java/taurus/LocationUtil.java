/*
 * Answers location questions for pages. Four methods pass straight through to LocationHelper. Two
 * read the system LocationManager from a given Context to report which providers are switched on.
 */
package taurus;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

/**
 * Location facts for the pages' location API; the shared ones are {@link LocationHelper}'s.
 */
public final class LocationUtil {
    private LocationUtil() {
    }

    public static boolean isGpsEnabled() {
        return LocationHelper.isGpsEnabled();
    }

    /**
     * A success code maps to 0, a permission error to 2, and any other error code to 3.
     */
    public static int toResultCode(int errorCode) {
        return LocationHelper.getResultCode(errorCode);
    }

    public static String getOperatorType() {
        return LocationHelper.getOperatorType();
    }

    public static String getProvider(AMapLocation location) {
        return LocationHelper.getProvider(location);
    }

    /** "gps=<0|1>,network=<0|1>" for the trace line. */
    public static String getLocationState(Context context) {
        // A null Context or a missing location service makes the method report both providers off
        // instead of throwing.
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "gps=0,network=0";
        }
        // For example, GPS on and network off gives "gps=1,network=0".
        return "gps=" + (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0)
                + ",network=" + (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0);
    }

    /** Whether the system's location mode is high accuracy (GPS and network together). */
    public static boolean isHighAccuracyEnabled(Context context) {
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be on; GPS alone returns false.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
