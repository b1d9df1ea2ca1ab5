/*
 * A wifi network allowed for checking, with its ssid and mac address; decode fills them from tags
 * 1 and 2.
 */
package com.alibaba.lightapp.runtime.offlineattend.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.laiwang.idl.FieldId;

import taurus.WireMessage;

public class AtWifiModel implements WireMessage {
    public AtWifiModel() {
    }

    /**
     * wifi名称
     */
    @JSONField(name = "ssid")
    @FieldId(1)
    public String ssid;
    /**
     * wifi地址
     */
    @JSONField(name = "macAddress")
    @FieldId(2)
    public String macAddress;


    /**
     * Other tags are ignored, and a value that is not a String throws ClassCastException.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                ssid = (String) value;
                break;

            case 2:
                macAddress = (String) value;
                break;
            default:
                break;
        }
    }
}
