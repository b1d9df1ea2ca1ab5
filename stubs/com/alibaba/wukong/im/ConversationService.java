// Stand-in for the IM SDK's conversation service: conversations held in memory, and the member-change pushes delivered to the listeners.
package com.alibaba.wukong.im;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationService {
    private static final ConversationService INSTANCE = new ConversationService();

    private final Map<String, Conversation> conversations = new ConcurrentHashMap<>();
    private final List<ConversationChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<BotModelObject>> bots = new ConcurrentHashMap<>();

    public static ConversationService getInstance() {
        return INSTANCE;
    }

    public void putConversation(Conversation conversation) {
        conversations.put(conversation.conversationId(), conversation);
    }

    /** Answers the conversation of the id, or an exception when none is held. */
    public void getConversation(com.alibaba.wukong.Callback<Conversation> callback, String cid) {
        Conversation conversation = cid == null ? null : conversations.get(cid);
        if (conversation == null) {
            callback.onException("404", "no conversation " + cid);
        } else {
            callback.onSuccess(conversation);
        }
    }

    public Conversation getConversation(String cid) {
        return conversations.get(cid);
    }

    /** The conversations held, in no set order. */
    public List<Conversation> listConversations() {
        return new ArrayList<>(conversations.values());
    }

    public void addConversationChangeListener(ConversationChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Delivers a member change of the conversation to every listener.
     */
    public void notifyMemberChange(String cid, MemberRoles roles) {
        Conversation conversation = conversations.get(cid);
        for (ConversationChangeListener l : listeners) {
            l.onMemberChange(conversation, roles);
        }
    }

    public void addBot(String cid, BotModelObject bot) {
        List<BotModelObject> list = bots.get(cid);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            bots.put(cid, list);
        }
        list.add(bot);
    }

    /**
     * The robots added to the conversation, in the order they were added.
     */
    public List<BotModelObject> getBots(String cid) {
        List<BotModelObject> list = bots.get(cid);
        return list == null ? new ArrayList<BotModelObject>() : new ArrayList<>(list);
    }
}
