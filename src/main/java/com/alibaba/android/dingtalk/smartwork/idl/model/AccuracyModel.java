package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

import java.io.Serializable;
import java.util.Map;

import taurus.WireMessage;

/**
 * The accuracy settings of a check plan: per location type, the factor applied to the fix's accuracy.
 */
public final class AccuracyModel implements Serializable, WireMessage {
    @FieldId(1)
    public Map<String, Double> accuracyMap;

    @Override
    public void decode(int tag, Object value) {
        if (tag == 1) {
            accuracyMap = (Map<String, Double>) value;
        }
    }
}
