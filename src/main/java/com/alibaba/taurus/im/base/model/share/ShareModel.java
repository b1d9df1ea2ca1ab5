package com.alibaba.taurus.im.base.model.share;

/**
 * What every shared item carries besides its content: who shares it and when.
 */
public class ShareModel {
    public long senderUid;
    public long shareTime;
}
