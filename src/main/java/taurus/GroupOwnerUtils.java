package taurus;

import com.alibaba.wukong.im.Conversation;

/**
 * Whether the signed-in user owns a group.
 */
public final class GroupOwnerUtils {
    private GroupOwnerUtils() {
    }

    public static boolean isOwner(Conversation conversation) {
        return conversation != null && AccountUtils.getCurrentUid() != 0
                && String.valueOf(AccountUtils.getCurrentUid()).equals(conversation.extension().get("owner"));
    }
}
