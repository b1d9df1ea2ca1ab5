/*
 * One allowed check position: address text, coordinates, an integer offset and a title; decode
 * fills the fields from wire tags 1 to 5.
 */
package com.alibaba.lightapp.runtime.offlineattend.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.laiwang.idl.FieldId;

import taurus.WireMessage;

public class AtPositionModel implements WireMessage {
    public AtPositionModel() {
    }

    /**
     * 地址
     */
    @JSONField(name = "address")
    @FieldId(1)
    public String address;
    /**
     * 经度
     */
    @JSONField(name = "longitude")
    @FieldId(2)
    public Double longitude;
    /**
     * 纬度
     */
    @JSONField(name = "latitude")
    @FieldId(3)
    public Double latitude;
    /**
     * 距离
     */
    @JSONField(name = "offset")
    @FieldId(4)
    public Integer offset;
    /**
     * 地址title
     */
    @JSONField(name = "title")
    @FieldId(5)
    public String title;

    /**
     * Unknown tags are ignored; a value of another type, such as a Float for a coordinate, throws
     * ClassCastException.
     */
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                address = (String) value;
                break;
            case 2:
                longitude = (Double) value;
                break;
            case 3:
                latitude = (Double) value;
                break;
            case 4:
                offset = (Integer) value;
                break;
            case 5:
                title = (String) value;
                break;
            default:
                break;
        }
    }
}
