/*
 * Starts a forward once the target Conversation is available. onSuccess loads the current chat
 * through ConversationLoader and hands it a ForwardSourceLoader built from this object and the
 * conversation. The fields hold the per-forward settings that later callbacks read back through
 * loader.forward. appendEncryptAttributes is called from that chain to mark a rebuilt message as
 * encrypted before it is sent.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageSendInfo;

import taurus.ConversationLoader;
import taurus.EncryptManager;
import taurus.R;
import taurus.ServiceRegistry;
import taurus.ThreadManager;

class ForwardConversationCallback implements Callback<Conversation> {
    final ChatMsgActivity activity;
    final ForwardAppendInfo appendInfo;
    /**
     * Key that the result handlers remove from ForwardTaskManager once a send outcome arrives.
     */
    final String forwardTag;
    final long sourceId;
    final boolean showToast;

    ForwardConversationCallback(ChatMsgActivity activity, long sourceId, String forwardTag, boolean showToast, ForwardAppendInfo appendInfo) {
        this.activity = activity;
        this.sourceId = sourceId;
        this.forwardTag = forwardTag;
        this.showToast = showToast;
        this.appendInfo = appendInfo;
    }

    @Override
    public void onProgress(Conversation conversation, int i) {
        onConversationProgress(conversation, i);
    }

    public void onConversationProgress(Conversation conversation, int i) {
    }

    @Override
    public void onSuccess(Conversation conversation) {
        forwardToConversation(conversation);
    }

    public void forwardToConversation(Conversation conversation) {
        // Without a messageService nothing is loaded, and no callback or toast follows, so the
        // forward silently stops.
        if (this.activity.messageService != null) {
            ConversationLoader.load(this.activity.getSessionKey(), 1, this.activity.getChatType(), conversation, new ForwardSourceLoader(this, conversation));
        }
    }

    final void appendEncryptAttributes(Message message, Message message2, Conversation conversation) {
        // True only when the target conversation is encrypted and the source carries TextContent
        // of type 1; a text message sent into an unencrypted conversation leaves the rebuilt
        // message untouched.
        boolean z = EncryptManager.getInstance().isEncrypted(conversation, false) && (message.messageContent() instanceof MessageContent.TextContent) && message.messageContent().type() == 1;
        if (z) {
            MessageSendInfo messageSendInfo = new MessageSendInfo();
            messageSendInfo.messageType = Message.MessageType.ENCRYPT;
            // The source extension is copied so the rebuilt message keeps the source's extra data
            // along with the ENCRYPT type.
            messageSendInfo.extension = message.extension();
            IMEngine.getIMService(MessageBuilder.class).appendAttributes(message2, messageSendInfo);
        }
    }

    @Override
    public void onException(String str, String str2) {
        // Failing to obtain the conversation always shows the failure toast; no forward tag is
        // cleared here.
        ForwardStatisticImpl.instance.reportFailure(str, str2);
        ThreadManager.showToast(this.activity.getString(R.string.msg_forward_failed, ServiceRegistry.getInstance().getErrorHandler().getMessage(str, str2)));
    }
}
