// Stand-in for the map SDK's location listener.
package com.amap.api.location;

/** Hears each fix or error of a location client. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
