package com.alibaba.lightapp.runtime.enumeration;

/**
 * The radio type of a cell tower, as reported to the attendance server.
 */
public enum EnumBaseStationType {
    BASE_STATION_TYPE_UNKNOWN(0),
    BASE_STATION_TYPE_GSM(1),
    BASE_STATION_TYPE_CDMA(2),
    BASE_STATION_TYPE_WCDMA(3),
    BASE_STATION_TYPE_LTE(4);

    private final int value;

    EnumBaseStationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
