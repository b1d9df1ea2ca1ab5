package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.laiwang.idl.FieldId;

/**
 * The photo taken at a check.
 */
public class PhotoCheckModel {
    @FieldId(1)
    public String photoType;
    @FieldId(2)
    public String photoUrl;
}
