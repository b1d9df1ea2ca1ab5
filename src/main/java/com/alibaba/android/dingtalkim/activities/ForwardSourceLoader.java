/*
 * Looks up the message with the forward's sourceId through its activity's message service, and
 * hands the result to a ForwardSourceCallback that receives this loader, so it can also reach the
 * chosen conversation.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

class ForwardSourceLoader implements Runnable {
    /**
     * Not used here; ForwardSourceCallback reaches it through the loader.
     */
    final Conversation conversation;
    final ForwardConversationCallback forward;

    ForwardSourceLoader(ForwardConversationCallback forward, Conversation conversation) {
        this.forward = forward;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // The callback is passed through the EVENTBUTLER artifact's newCallback, tied to the
        // forward's activity, instead of going straight to the message service.
        this.forward.activity.messageService.getMessage(this.forward.sourceId, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ForwardSourceCallback(this), Callback.class, this.forward.activity));
    }
}
