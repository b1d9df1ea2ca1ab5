package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * The fast check-in plans of a corp for the day.
 */
public class OAFastCheckScheduleContext {
    @FieldId(1)
    public Boolean enableFastCheck;
    @FieldId(2)
    public String corpId;
    @FieldId(3)
    public List<OACheckInPushModel> pushModelList;
}
