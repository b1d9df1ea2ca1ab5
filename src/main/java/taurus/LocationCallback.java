package taurus;

import com.amap.api.location.AMapLocation;

/**
 * Hears the fixes of a location request, or its errors (null when there is no fix at all).
 */
public interface LocationCallback {
    void onSuccess(AMapLocation location);

    void onError(AMapLocation location);
}
