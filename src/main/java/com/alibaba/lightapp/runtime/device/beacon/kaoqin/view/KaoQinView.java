package com.alibaba.lightapp.runtime.device.beacon.kaoqin.view;

import com.alibaba.lightapp.runtime.notification.DakaPopupAction;

import java.util.List;

/**
 * The popups of Bluetooth check-in: a check's success, being in range of an attendance machine
 * (as a user or its admin), and their dismissal.
 */
public interface KaoQinView {
    void showSuccessPopWindow(String corpId, String userName, String deviceName);

    void showSuccessPopWindow(String corpId, String userName, String deviceName, int duration);

    void showSuccessPopWindow(String corpId, String userName, String deviceName, int duration, String icon, String url,
                              List<DakaPopupAction> actions);

    void showEnterRangePopWindow(String corpId, String userName, String deviceName);

    void showEnterRangePopWindowAsAdmin(String corpId, String userName, String deviceName, long deviceUid, int devServId);

    void dismissPopWindow();

    void dismissEnterRangePopWindow();
}
