package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

/** Asks the card server for a new card of a mini app's widget. */
public class CardRequestObject {
    public String miniAppId;
    public String widgetName;
    public String cardData;
    public String privateCardData;
}
