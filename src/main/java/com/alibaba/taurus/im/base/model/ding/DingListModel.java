/*
 * One page of the ding list with unread counters and a hasMore flag. The JSON key "data" fills
 * dingList, which is wrapped so that single add and remove calls from different threads are
 * serialized.
 */
package com.alibaba.taurus.im.base.model.ding;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 钉列表的数据
 */
public class DingListModel implements Cloneable {

    public int unread;
    public boolean hasMore;
    public int commentsUnread;

    @JSONField(name = "data")
    public List<DingListInfo> dingList = Collections.synchronizedList(new ArrayList<DingListInfo>(20));

    @Override
    public DingListModel clone() {
        DingListModel clone;
        try {
            clone = (DingListModel) super.clone();
        } catch (Exception e) {
            clone = new DingListModel();
            clone.unread = this.unread;
            clone.hasMore = this.hasMore;
        }
        // Gives the copy its own list, so adding or removing rows leaves the original untouched;
        // the DingListInfo objects inside stay shared.
        clone.dingList = Collections.synchronizedList(new ArrayList<DingListInfo>(this.dingList));
        return clone;
    }
}
