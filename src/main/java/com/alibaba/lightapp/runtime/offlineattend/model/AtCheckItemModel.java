/*
 * One attendance shift within a plan, carrying its positions, wifi networks and check settings;
 * JSON names match the field names, and decode fills the same fields from wire tags 1 to 4.
 */
package com.alibaba.lightapp.runtime.offlineattend.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.laiwang.idl.FieldId;

import java.util.List;

import taurus.WireMessage;

public final class AtCheckItemModel implements WireMessage {
    public AtCheckItemModel() {
    }

    /**
     * 打卡班次唯一id
     */
    @JSONField(name = "uniqueKey")
    @FieldId(1)
    public String uniqueKey;
    /**
     * 打卡地址列表
     */
    @JSONField(name = "positionList")
    @FieldId(2)
    public List<AtPositionModel> positionList;
    /**
     * 打卡班次wifi信息列表
     */
    @JSONField(name = "wifiList")
    @FieldId(3)
    public List<AtWifiModel> wifiList;
    /**
     * 打卡设置model
     */
    @JSONField(name = "checkSettingModel")
    @FieldId(4)
    public AtCheckSettingModel checkSettingModel;


    /**
     * Each tag maps to the field with the same FieldId; unknown tags are ignored, and a value of
     * the wrong type throws ClassCastException at the cast.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uniqueKey = (String) value;
                break;
            case 2:
                // Unchecked cast: element types are not checked here, so a wrong element shows up
                // only when an item is read.
                positionList = (List<AtPositionModel>) value;
                break;
            case 3:
                wifiList = (List<AtWifiModel>) value;
                break;
            case 4:
                checkSettingModel = (AtCheckSettingModel) value;
                break;
            default:
                break;
        }
    }
}
