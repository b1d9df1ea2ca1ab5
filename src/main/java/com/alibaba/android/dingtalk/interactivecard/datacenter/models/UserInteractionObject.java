package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

/** A user's action on a card, sent to the card server. */
public class UserInteractionObject {
    public long cardInstanceId;
    public String action;
    public String params;
}
