package taurus;

import com.alibaba.android.dingtalkbase.amap.GMapLocation;

/**
 * Hears fixes of {@link GoogleLocationManager}; an error carries the fix with its error code.
 */
public interface GoogleLocationCallback {
    void onSuccess(GMapLocation location);

    void onError(GMapLocation location);
}
