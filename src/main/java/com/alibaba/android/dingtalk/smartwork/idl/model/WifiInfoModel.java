package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;

/**
 * A Wi-Fi network seen at a check-in: its name and BSSID.
 */
public class WifiInfoModel implements Serializable {
    @FieldId(1)
    public String ssid;
    @FieldId(2)
    public String macIp;
}
