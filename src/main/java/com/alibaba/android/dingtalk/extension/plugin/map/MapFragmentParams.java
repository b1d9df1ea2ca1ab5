/*
 * Serializable, immutable options for the map location picker, created only through Builder, which
 * takes the mode and supplies the other values.
 */
package com.alibaba.android.dingtalk.extension.plugin.map;

import java.io.Serializable;

/**
 * 地图选点组件参数。
 */
@Deprecated
public class MapFragmentParams implements Serializable {

    private int mode;

    private double longitude;

    private double latitude;

    private String locationName;

    private MapFragmentParams(int mode, double longitude, double latitude, String locationName) {
        this.mode = mode;
        this.longitude = longitude;
        this.latitude = latitude;
        // A null name is stored as an empty string, so getLocationName never returns null.
        if (locationName == null) {
            this.locationName = "";
        } else {
            this.locationName = locationName;
        }
    }

    public int getMode() {
        return mode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * build always yields longitude and latitude of -1 and an empty location name; only mode comes
     * from the caller.
     */
    public static class Builder {

        private int mode;

        private double longitude = -1;

        private double latitude = -1;

        private String locationName = "";

        public Builder(int mode) {
            this.mode = mode;
        }

        public MapFragmentParams build() {

            return new MapFragmentParams(mode, longitude, latitude, locationName);
        }
    }
}
