package com.alibaba.android.dingtalkim.base.model;

/**
 * A robot added to a conversation.
 */
public class BotModelObject {
    public long botId;
    public String name;

    public BotModelObject(long botId, String name) {
        this.botId = botId;
        this.name = name;
    }
}
