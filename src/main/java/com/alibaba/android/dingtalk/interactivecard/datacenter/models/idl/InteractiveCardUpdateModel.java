package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

/**
 * A change to an interactive card as the sync channel sends it: the new version and, when the
 * content changed, the new data.
 */
public class InteractiveCardUpdateModel {
    public Long cardInstanceId;
    public Long version;
    public String cardData;
    public String privateCardData;
}
