package com.alibaba.android.dingtalkbase.models.dos.idl;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * The notices of one push.
 */
public final class NoticeListModel {
    @FieldId(1)
    public List<NoticeModel> noticeModels;
}
