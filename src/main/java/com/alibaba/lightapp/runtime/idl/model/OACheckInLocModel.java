/*
 * Carrier of nine numbered fields sent with a fast check-in; lat, lon and accuracy are boxed, so
 * an unset fix leaves them null rather than zero.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.SecurityInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.WifiInfoModel;
import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * A fast check-in: the plan, the location fix and the Wi-Fi seen.
 */
public class OACheckInLocModel {
    @FieldId(1)
    public Long planId;
    @FieldId(2)
    public String corpId;
    @FieldId(3)
    public String deviceId;
    @FieldId(4)
    public Double lat;
    @FieldId(5)
    public Double lon;
    @FieldId(6)
    public Float accuracy;
    @FieldId(7)
    public List<WifiInfoModel> wifiList;
    @FieldId(8)
    public SecurityInfoModel securityParams;
    @FieldId(9)
    public String umidToken;
}
