/*
 * Carrier of six numbered fields whose list, map and flag stay null until set; enableManualCheck
 * is a boxed Boolean, so unboxing it while it is null throws.
 */
package com.alibaba.lightapp.runtime.idl.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.laiwang.idl.FieldId;

import java.util.List;
import java.util.Map;

/**
 * The legacy attendance-machine list with its check settings.
 */
public class DingAtmPushModel {
    @FieldId(1)
    public List<DingAtmInfoModel> atmInfoModelList;
    @FieldId(2)
    public Map<String, String> corpBluetoothWayMap;
    @FieldId(3)
    public Boolean enableManualCheck;
    @FieldId(4)
    public String bluetoothIntroduceUrl;
    @FieldId(5)
    public String bluetoothIntroduceV2;
    @FieldId(6)
    public String voiceList;
}
