/*
 * Treats a conversation as external exactly when ConversationUtils judges it cross-organisation.
 */
package taurus;

import com.alibaba.wukong.im.Conversation;

/**
 * External conversations: those that cross organisations.
 */
public final class ExternalConversationUtils {
    private ExternalConversationUtils() {
    }

    public static boolean isExternal(Conversation conversation) {
        return ConversationUtils.isCrossOrgConversation(conversation);
    }
}
