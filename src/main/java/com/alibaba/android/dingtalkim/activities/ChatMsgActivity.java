/*
 * Builds a scrolling text list of one conversation's messages and, when the intent asks for it,
 * starts forwarding one message into another conversation. The forward runs as a chain of
 * callbacks. forward registers a fresh tag and fetches the target conversation. The callbacks then
 * read this activity's messageService, getSessionKey and getChatType. On the batch path they call
 * notifyForwardComplete to redraw the list.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import taurus.ForwardTaskManager;
import taurus.Log2;

/**
 * The chat screen of one conversation (extra "conversation_id"): it lists the conversation's
 * messages, one a line. Started with "forward_message_id" and "forward_conversation_id" (the
 * conversation picked as the target), it forwards that message there, followed by the note
 * "forward_append_text" when one is given.
 */
public class ChatMsgActivity extends BaseActivity {
    public static final String EXTRA_CONVERSATION_ID = "conversation_id";
    public static final String EXTRA_FORWARD_MESSAGE_ID = "forward_message_id";
    public static final String EXTRA_FORWARD_CONVERSATION_ID = "forward_conversation_id";
    public static final String EXTRA_FORWARD_APPEND_TEXT = "forward_append_text";

    /**
     * Package-private so the forward callbacks can read it; when it is null,
     * ForwardConversationCallback drops the forward with no feedback.
     */
    MessageService messageService;
    private String conversationId;
    private TextView messagesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageService = IMEngine.getIMService(MessageService.class);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        messagesView = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messagesView);
        setContentView(scroll);
        // The list is drawn before any forward starts, so it first shows the conversation as
        // opened.
        showMessages();

        // A missing message id reads as 0, so a forward needs both a nonzero id and a target; the
        // appended note may be null.
        long sourceId = getIntent().getLongExtra(EXTRA_FORWARD_MESSAGE_ID, 0);
        String target = getIntent().getStringExtra(EXTRA_FORWARD_CONVERSATION_ID);
        if (sourceId != 0 && target != null) {
            forward(sourceId, target, getIntent().getStringExtra(EXTRA_FORWARD_APPEND_TEXT));
        }
    }

    /** Forwards message {@code sourceId} to the conversation {@code targetId}. */
    void forward(long sourceId, String targetId, String appendText) {
        // The tag is registered for the target before the conversation is fetched; the completion
        // callbacks remove it again on success or failure.
        String tag = ForwardTaskManager.getInstance().newForwardTag();
        messageService.registerForwardTag(tag, targetId);
        ConversationService.getInstance().getConversation(
                new ForwardConversationCallback(this, sourceId, tag, true, new ForwardAppendInfo(appendText)), targetId);
    }

    public String getSessionKey() {
        return conversationId;
    }

    /** The conversation's type: 1 single chat, 2 group. */
    public int getChatType() {
        // With no conversation id, or none found for it, the type falls back to 1.
        Conversation conversation = conversationId == null ? null
                : ConversationService.getInstance().getConversation(conversationId);
        return conversation == null ? 1 : conversation.type();
    }

    /** A forward from this screen is done: the list shows the conversation as it is now. */
    static void notifyForwardComplete(ChatMsgActivity activity, String tag, long messageId) {
        Log2.debug("im", "ChatMsgActivity", "forward " + tag + " of " + messageId + " complete");
        // The activity may be null, and a finishing activity is not redrawn.
        if (activity != null && !activity.isFinishing()) {
            activity.showMessages();
        }
    }

    private void showMessages() {
        StringBuilder text = new StringBuilder();
        // Messages are joined with newlines, with none after the last; with no conversation id the
        // view is emptied.
        if (conversationId != null) {
            for (Message message : messageService.listMessages(conversationId)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(describe(message.messageContent()));
            }
        }
        messagesView.setText(text);
    }

    private static String describe(MessageContent content) {
        if (content instanceof MessageContent.TextContent) {
            return ((MessageContent.TextContent) content).text();
        }
        if (content instanceof MessageContent.LinkedContent) {
            return ((MessageContent.LinkedContent) content).title();
        }
        // Other content shows as its type in brackets, so content of type 3 reads "[3]"; null
        // content gives an empty line.
        return content == null ? "" : "[" + content.type() + "]";
    }
}
