package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

/**
 * An interactive card as the sync channel and the card server send it.
 */
public class InteractiveCardModel {
    public Long cardInstanceId;
    public String miniAppId;
    public String cardData;
    public String privateCardData;
    public Long version;
    public Integer distPlatform;
    public String platformBizId;
    public String widgetName;
    public Integer updateStrategy;
    public String distPlatformWidgetInfo;
}
