package com.alibaba.android.dingtalkim.activities;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/**
 * Runs once the conversation is loaded. It fetches the source message by id and continues the
 * forward in the nested callback.
 */
class ChatMsgActivity$89$1 implements Runnable {
    final Conversation val$conversation;
    final ChatMsgActivity$89 this$0;

    ChatMsgActivity$89$1(ChatMsgActivity$89 activity_89, Conversation conversation) {
        this.this$0 = activity_89;
        this.val$conversation = conversation;
    }

    @Override
    public void run() {
        this.this$0.activity.messageService.getMessage(this.this$0.val$sourceId, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMsgActivity$89$1$1(this), Callback.class, this.this$0.activity));
    }
}
