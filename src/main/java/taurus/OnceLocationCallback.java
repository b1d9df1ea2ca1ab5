package taurus;

import com.amap.api.location.AMapLocation;

/**
 * A one-time location request: besides each fix, it hears the final result when the request ends.
 */
public interface OnceLocationCallback extends LocationCallback {
    void onCompleted(AMapLocation location);
}
