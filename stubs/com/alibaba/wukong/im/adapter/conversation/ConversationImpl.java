// Stand-in for the IM SDK's conversation over an AIM conversation record.
package com.alibaba.wukong.im.adapter.conversation;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.wukong.im.Conversation;

/** A conversation whose title lives in its AIM record. */
public class ConversationImpl extends Conversation {
    public final AIMConversation aimConversation = new AIMConversation();

    public ConversationImpl(String conversationId, int type) {
        super(conversationId, type);
        aimConversation.cid = conversationId;
    }

    @Override
    public String title() {
        return aimConversation.title;
    }

    @Override
    public void setTitle(String title) {
        aimConversation.title = title;
    }
}
