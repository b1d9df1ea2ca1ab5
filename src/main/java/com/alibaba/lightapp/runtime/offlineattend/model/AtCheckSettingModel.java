/*
 * Per-shift check settings such as face checking, forced photos and outside checks, plus the
 * attendance group id. Fields are boxed, so a setting missing from the JSON or the wire stays null
 * rather than false or zero.
 */
package com.alibaba.lightapp.runtime.offlineattend.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.laiwang.idl.FieldId;

import taurus.WireMessage;

public final class AtCheckSettingModel implements WireMessage {
    public AtCheckSettingModel() {
    }

    /**
     * 是否需要开启人脸识别
     */
    @JSONField(name = "enableFaceCheck")
    @FieldId(1)
    public Boolean enableFaceCheck;
    /**
     * 是否开启美化功能
     */
    @JSONField(name = "enableFaceBeauty")
    @FieldId(2)
    public Boolean enableFaceBeauty;
    /**
     * 本地是否有人脸数据
     */
    @JSONField(name = "faceRecorded")
    @FieldId(3)
    public Boolean faceRecorded;
    /**
     * 人脸打卡过程中，是否允许拍摄外景来替代面部验证
     */
    @JSONField(name = "enableOutsideCameraCheck")
    @FieldId(4)
    public Boolean enableOutsideCameraCheck;
    /**
     * 强制拍照
     */
    @JSONField(name = "enableForcePhoto")
    @FieldId(5)
    public Boolean enableForcePhoto;
    /**
     * 考勤组id
     */
    @JSONField(name = "groupId")
    @FieldId(6)
    public Long groupId;
    /**
     * 是否允许外勤打卡
     */
    @JSONField(name = "enableOutsideCheck")
    @FieldId(7)
    public Boolean enableOutsideCheck;
    /**
     * 是否允许原DingATM自动新签到模式
     */
    @JSONField(name = "enableDingAtmAutoCheck")
    @FieldId(8)
    public Boolean enableDingAtmAutoCheck;


    /**
     * Tags 1 to 8 match the FieldId of each field; other tags are ignored, and a value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                enableFaceCheck = (Boolean) value;
                break;
            case 2:
                enableFaceBeauty = (Boolean) value;
                break;
            case 3:
                faceRecorded = (Boolean) value;
                break;
            case 4:
                enableOutsideCameraCheck = (Boolean) value;
                break;
            case 5:
                enableForcePhoto = (Boolean) value;
                break;
            case 6:
                // The only numeric setting; it arrives as a Long, not a Boolean like the others.
                groupId = (Long) value;
                break;
            case 7:
                enableOutsideCheck = (Boolean) value;
                break;
            case 8:
                enableDingAtmAutoCheck = (Boolean) value;
                break;
            default:
                break;
        }
    }
}
