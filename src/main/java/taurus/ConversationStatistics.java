/*
 * Sends a conversation analytics event whose parameters are the caller's data plus the
 * conversation's id and type.
 */
package taurus;

import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * Conversation events, tracked with the conversation's id and type.
 */
public final class ConversationStatistics {
    private ConversationStatistics() {
    }

    public static void track(Conversation conversation, String event, Map<String, String> data) {
        // Copies the map so the caller's data is left unchanged; "cid" and "type" overwrite keys
        // of the same name.
        Map<String, String> params = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        if (conversation != null) {
            params.put("cid", conversation.conversationId());
            params.put("type", String.valueOf(conversation.type()));
        }
        Analytics.trackEvent("conversation", event, params);
    }
}
