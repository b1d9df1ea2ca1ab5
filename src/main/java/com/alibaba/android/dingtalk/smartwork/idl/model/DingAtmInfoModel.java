package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;
import java.util.List;

/**
 * An attendance machine of a corp: its ids, name, check distance and whether the user is its admin.
 */
public class DingAtmInfoModel implements Serializable {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public long deviceUid;
    @FieldId(3)
    public long devId;
    @FieldId(4)
    public int devServiceId;
    @FieldId(5)
    public String deviceName;
    @FieldId(6)
    public boolean isAtmAdmin;
    @FieldId(7)
    public int distance;
    @FieldId(8)
    public boolean needCheckFace;
    @FieldId(9)
    public Integer distanceMode;
    @FieldId(10)
    public String macAddress;
    @FieldId(11)
    public List<String> supportScenes;
}
