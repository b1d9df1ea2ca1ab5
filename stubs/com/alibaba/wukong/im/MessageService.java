// Stand-in for the IM SDK's message service: an in-memory store; a send adds a copy to it.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import taurus.ForwardOptions;

/**
 * Keeps every sent message by id. A send or forward stores a copy under a new id in the target
 * conversation. Errors: "101004" for an unknown message, "101008" for an unknown forward tag.
 */
public class MessageService {
    private static final MessageService INSTANCE = new MessageService();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<Long, Message> messages = new LinkedHashMap<>();
    private final Map<String, String> forwardTargets = new LinkedHashMap<>();
    private long lastCreatedAt;

    public static MessageService getInstance() {
        return INSTANCE;
    }

    public void getMessage(long messageId, Callback<Message> callback) {
        Message message;
        synchronized (this) {
            message = messages.get(messageId);
        }
        if (message == null) {
            callback.onException("101004", "message not found");
        } else {
            callback.onSuccess(message);
        }
    }

    /** The stored message of the id; null if none. */
    public synchronized Message findMessage(long messageId) {
        return messages.get(messageId);
    }

    /** The messages of a conversation, oldest first. */
    public synchronized List<Message> listMessages(String conversationId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.conversationId.equals(conversationId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** Names the conversation that forwards under {@code tag} go to. */
    public synchronized void registerForwardTag(String tag, String conversationId) {
        forwardTargets.put(tag, conversationId);
    }

    public void forwardWithTransform(Message message, String tag, ForwardOptions options, Callback<Message> callback) {
        String target;
        synchronized (this) {
            target = forwardTargets.remove(tag);
        }
        if (target == null) {
            callback.onException("101008", "forward task gone");
            return;
        }
        send(message, target, callback);
    }

    public void forwardWithTransformBatch(List<Message> list, String conversationId, ForwardOptions options,
            Callback<List<Message>> callback) {
        List<Message> sent = new ArrayList<>();
        for (Message m : list) {
            sent.add(store(m, conversationId));
        }
        callback.onSuccess(sent);
    }

    void send(Message message, String conversationId, Callback<Message> callback) {
        Message copy = store(message, conversationId);
        if (callback != null) {
            callback.onSuccess(copy);
        }
    }

    private synchronized Message store(Message message, String conversationId) {
        Message copy = new Message(message.content);
        copy.messageId = ids.incrementAndGet();
        copy.conversationId = conversationId;
        copy.messageType = message.messageType;
        copy.extension.putAll(message.extension);
        copy.attributes.addAll(message.attributes);
        copy.atOpenIds.putAll(message.atOpenIds);
        copy.createdAt = Math.max(System.currentTimeMillis(), lastCreatedAt + 1);
        lastCreatedAt = copy.createdAt;
        copy.senderId = String.valueOf(com.alibaba.wukong.auth.AuthService.getInstance().getOpenId());
        messages.put(copy.messageId, copy);
        return copy;
    }
}
