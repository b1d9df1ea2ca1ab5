// Stand-in for the map SDK's location fix: an android.location.Location with an error code.
package com.amap.api.location;

import android.location.Location;

/** A fix, or an error (error code other than {@link #LOCATION_SUCCESS}). */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No provider could give a fix. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo;
    private int locationType;
    private String country;
    private String province;
    private String city;
    private String district;
    private String road;
    private String address;
    private boolean offset;
    private String cityCode;
    private String adCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    /** A line describing how the fix was made: provider, error and its info. */
    public String getLocationDetail() {
        return "provider=" + getProvider() + ";errorCode=" + errorCode + ";errorInfo=" + errorInfo;
    }

    /** Whether the coordinates were shifted to the map's datum. */
    public boolean isOffset() {
        return offset;
    }

    public void setOffset(boolean offset) {
        this.offset = offset;
    }
}
