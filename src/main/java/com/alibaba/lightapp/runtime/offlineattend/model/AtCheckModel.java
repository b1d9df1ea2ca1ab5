/*
 * A whole attendance plan for one organisation, cached by AtDataManager under a key built from the
 * user id and corpId. It is Serializable and also fills its fields from wire tags through decode.
 */
package com.alibaba.lightapp.runtime.offlineattend.model;

import com.alibaba.android.dingtalk.smartwork.idl.model.AccuracyModel;
import com.alibaba.fastjson.annotation.JSONField;
import com.laiwang.idl.FieldId;

import java.io.Serializable;
import java.util.List;

import taurus.WireMessage;

public final class AtCheckModel implements Serializable, WireMessage {

    public AtCheckModel() {
    }

    /**
     * 打卡班次列表
     */
    @JSONField(name = "checkItemList")
    @FieldId(1)
    public List<AtCheckItemModel> checkItemList;
    /**
     * 对外的精度数据
     */
    @JSONField(name = "accuracyModel")
    @FieldId(2)
    public AccuracyModel accuracyModel;
    /**
     * 签到加密参数
     * 校验过程中用到的一个字段
     */
    @JSONField(name = "verificationCode")
    @FieldId(3)
    public Long verificationCode;
    /**
     * 组织id
     */
    @JSONField(name = "corpId")
    @FieldId(4)
    public String corpId;

    /**
     * Fields follow their FieldId tags; unknown tags are ignored, and a value whose type does not
     * match the cast throws ClassCastException.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                checkItemList = (List<AtCheckItemModel>) value;
                break;
            case 2:
                accuracyModel = (AccuracyModel) value;
                break;
            case 3:
                verificationCode = (Long) value;
                break;
            case 4:
                corpId = (String) value;
                break;
            default:
                break;
        }

    }
}
