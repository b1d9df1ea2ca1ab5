package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

/**
 * A request to report the phone's location for a corp.
 */
public class OACheckReportGpsModel {
    @FieldId(1)
    public boolean reportGps;
    @FieldId(2)
    public String corpId;
    @FieldId(3)
    public String locationParams;
    @FieldId(4)
    public String extData;
}
