/*
 * One row of a ding list as parsed by fastjson, holding the ding's body, status, times, people and
 * a Statistics block of counts. Two rows are equal when they share the creator's userId and
 * dingId, so collections can recognise the same ding arriving twice.
 */
package com.alibaba.taurus.im.base.model.ding;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 钉列表的数据
 */
public class DingListInfo {

    public String dingId;

    public String notifyType;
    /**
     * Filled from the JSON key dingBodyTextType; the body and content type fields below are mapped
     * the same way.
     */
    @JSONField(name = "dingBodyTextType")
    public String newDingTextType;
    @JSONField(name = "dingBody")
    public String newDingBody;
    @JSONField(name = "dingBodyContentType")
    public String newDingBodyContentType;
    public long createTime;
    public String dingStatus;
    public DingModel.Source source;
    // 自己是否已读
    public boolean currentRead;
    // 发钉者是否是自己
    public boolean currentCreator;
    public DingModel.Target creator;
    public ArrayList<String> additionalTypes;
    public Statistics statistics;
    public long modifyTime;
    public long scheduleTime;

    @JSONField(name = "receivers")
    public List<DingModel.Target> receivers;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DingListInfo that = (DingListInfo) obj;
        // creator, creator.userId and dingId must be non-null on both objects, or a
        // NullPointerException is thrown; hashCode uses the same two fields.
        if (!creator.userId.equals(that.creator.userId)) return false;
        return dingId.equals(that.dingId);
    }

    @Override
    public int hashCode() {
        int result = creator.userId.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }

    public static class Statistics implements Serializable {
        public long receiverCount;
        public long commentCount;
        public long unreadCommentCount;
        public long unreadReceiverCount;
    }
}
