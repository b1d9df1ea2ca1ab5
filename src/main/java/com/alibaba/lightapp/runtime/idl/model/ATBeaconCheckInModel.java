package com.alibaba.lightapp.runtime.idl.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.WifiInfoModel;
import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * A check-in by an iBeacon region: the beacon, the location and the Wi-Fi seen.
 */
public class ATBeaconCheckInModel {
    @FieldId(1)
    public double lat;
    @FieldId(2)
    public double lon;
    @FieldId(3)
    public float accuracy;
    @FieldId(4)
    public String uuid;
    @FieldId(5)
    public int major;
    @FieldId(6)
    public int minor;
    @FieldId(7)
    public String atContext;
    @FieldId(8)
    public String deviceId;
    @FieldId(9)
    public List<WifiInfoModel> wifiList;
}
