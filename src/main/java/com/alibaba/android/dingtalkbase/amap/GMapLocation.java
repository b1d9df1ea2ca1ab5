package com.alibaba.android.dingtalkbase.amap;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * A fix from the platform's location service (the path used abroad), in the map fix's shape.
 */
public class GMapLocation extends AMapLocation {
    public GMapLocation(String provider) {
        super(provider);
    }

    public GMapLocation(Location location) {
        super(location);
    }
}
