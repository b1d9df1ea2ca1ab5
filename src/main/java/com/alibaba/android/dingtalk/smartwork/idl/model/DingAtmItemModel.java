/*
 * Describes one attendance machine with every value as text, even the ids, flags and distance,
 * under field ids 1 to 10. DingAtmInfoModel holds the same kind of values typed. The corp id is
 * not here; the enclosing DingAtmCorpModel carries it.
 */
package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * An attendance machine as the punch-device list sends it (values as text).
 */
public class DingAtmItemModel {
    @FieldId(1)
    public String deviceUid;
    @FieldId(2)
    public String devId;
    @FieldId(3)
    public String devServiceId;
    @FieldId(4)
    public String deviceName;
    @FieldId(5)
    public String isAtmAdmin;
    @FieldId(6)
    public String distance;
    @FieldId(7)
    public String needCheckFace;
    @FieldId(8)
    public String distanceMode;
    @FieldId(9)
    public String macAddress;
    @FieldId(10)
    public List<String> supportScenes;
}
