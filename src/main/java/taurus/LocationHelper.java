package taurus;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

/**
 * Facts about a location fix for the page: its result code, provider and the phone's state.
 */
public final class LocationHelper {
    private LocationHelper() {
    }

    /** The page's result code of a location error code: 0 fix, 2 no permission, 3 no fix. */
    public static int getResultCode(int errorCode) {
        if (errorCode == AMapLocation.LOCATION_SUCCESS) {
            return 0;
        }
        return errorCode == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION ? 2 : 3;
    }

    /** The mobile operator's code ("" when there is none). */
    public static String getOperatorType() {
        return OperatorUtils.getOperatorType();
    }

    /** The provider of the fix ("gps", "network", ...); "lbs" when it names none. */
    public static String getProvider(AMapLocation location) {
        String provider = location == null ? null : location.getProvider();
        return provider == null || provider.isEmpty() ? "lbs" : provider.toLowerCase(java.util.Locale.ROOT);
    }

    public static boolean isGpsEnabled() {
        Context context = ContextHolder.getContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
