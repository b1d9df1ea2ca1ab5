package com.alibaba.android.dingtalkbase.models.dos.idl;

import com.laiwang.idl.FieldId;

import java.util.Arrays;

/**
 * One pushed notice: its type code and its payload in the push wire format.
 */
public final class NoticeModel {
    @FieldId(1)
    public Integer type;
    @FieldId(2)
    public byte[] content;

    @Override
    public String toString() {
        return "NoticeModel{type=" + type + ", content=" + (content == null ? 0 : content.length) + " bytes}";
    }
}
