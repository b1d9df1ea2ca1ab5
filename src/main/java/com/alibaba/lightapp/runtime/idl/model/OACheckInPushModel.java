package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.Map;

/**
 * A fast check-in plan: its corp, time window, positions (JSON [{latitude, longitude, offset}]), Wi-Fi BSSIDs (JSON array) and the accuracy factor per location accuracy.
 */
public class OACheckInPushModel {
    @FieldId(1)
    public String corpId;
    @FieldId(2)
    public Long planId;
    @FieldId(3)
    public Long startDate;
    @FieldId(4)
    public Long endDate;
    @FieldId(5)
    public String positionList;
    @FieldId(6)
    public String wifiList;
    @FieldId(7)
    public Map<Integer, Double> accuracyMap;
    @FieldId(8)
    public Integer maxOffset;
}
