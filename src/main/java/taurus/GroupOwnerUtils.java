/*
 * Compares the signed-in user's id, as decimal text, with the conversation extension's "owner"
 * value; a null conversation or user id 0 never counts as owner.
 */
package taurus;

import com.alibaba.wukong.im.Conversation;

/**
 * Whether the signed-in user owns a group.
 */
public final class GroupOwnerUtils {
    private GroupOwnerUtils() {
    }

    public static boolean isOwner(Conversation conversation) {
        return conversation != null && AccountManager.getInstance().getUserId() != 0
                && String.valueOf(AccountManager.getInstance().getUserId()).equals(conversation.extension().get("owner"));
    }
}
