// Stand-in for the IM SDK's message: a record held in the local message store.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import taurus.ForwardOptions;

/**
 * A chat message: its id (0 until sent), conversation, content, recall and shield states,
 * extension, send type and attributes.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /** How a message is sent. */
    public enum MessageType {
        NORMAL, ENCRYPT
    }

    long messageId;
    String conversationId;
    final MessageContent content;
    int recallStatus;
    int shieldStatus;
    MessageType messageType = MessageType.NORMAL;
    final HashMap<String, String> extension = new HashMap<>();
    final HashSet<Integer> attributes = new HashSet<>();
    final HashMap<String, String> atOpenIds = new HashMap<>();
    long createdAt;
    String senderId;

    public Message(MessageContent content) {
        this.content = content;
    }

    public long messageId() {
        return messageId;
    }

    public String conversationId() {
        return conversationId;
    }

    public MessageContent messageContent() {
        return content;
    }

    public int recallStatus() {
        return recallStatus;
    }

    public int shieldStatus() {
        return shieldStatus;
    }

    public Map<String, String> extension() {
        return extension;
    }

    /** The people @-mentioned in the text, openId to name. */
    public Map<String, String> atOpenIds() {
        return atOpenIds;
    }

    /** The conversation the message is in; null before it is sent. */
    public Conversation conversation() {
        return conversationId == null ? null : ConversationService.getInstance().getConversation(conversationId);
    }

    /** When the message was sent (ms); 0 before. */
    public long createdAt() {
        return createdAt;
    }

    /** The id of the user who sent it; null before it is sent. */
    public String senderId() {
        return senderId;
    }

    public MessageType messageType() {
        return messageType;
    }

    public Set<Integer> attributes() {
        return attributes;
    }

    /** Sends a copy of this message to {@code conversation}; the callback hears the sent copy. */
    public void sendTo(Conversation conversation, ForwardOptions options, Callback<Message> callback) {
        MessageService.getInstance().send(this, conversation.conversationId(), callback);
    }
}
