/*
 * Reports each shown Bluetooth check popup to StatisticsTracker as a ctrlClicked event
 * ble_check_popup_show on page Page_Beacon, with source, check way and window type as parameters.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import java.util.HashMap;
import java.util.Map;

import taurus.StatisticsTracker;

/**
 * Counts the Bluetooth check popups shown.
 */
public final class BleCheckPopupWindowStatistic {
    private BleCheckPopupWindowStatistic() {
    }

    public static void commitPopupWindowShow(String source, String checkWay, String windowType) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("checkWay", checkWay);
        params.put("windowType", windowType);
        StatisticsTracker.getInstance().ctrlClicked("Page_Beacon", "ble_check_popup_show", params);
    }
}
