/*
 * Returns true only when a context is available, the location service exists and the GPS provider
 * is enabled; any missing piece gives false.
 */
package taurus;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's GPS is on.
 */
public final class GpsUtils {
    private GpsUtils() {
    }

    public static boolean isGpsEnabled() {
        Context context = ServiceRegistry.getInstance().getContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
