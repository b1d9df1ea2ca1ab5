package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

/** The card server's answer to a user's action: the card as it is now. */
public class InteractionResponseObject {
    public InteractiveCardObject card;
}
