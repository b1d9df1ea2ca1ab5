/*
 * Counts the owner as a manager, then looks for the signed-in user's id in the comma-separated
 * "managers" value of the conversation extension.
 */
package taurus;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

/**
 * Group roles: the owner, and the managers listed in the conversation's extension.
 */
public final class GroupRoleUtils {
    private GroupRoleUtils() {
    }

    public static boolean isGroupManager(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (GroupOwnerUtils.isOwner(conversation)) {
            return true;
        }
        String managers = conversation.extension().get("managers");
        if (TextUtils.isEmpty(managers)) {
            return false;
        }
        String self = String.valueOf(AccountManager.getInstance().getUserId());
        // Entries are trimmed, so "12, 34" matches user 34; an empty or missing list means there
        // is no manager besides the owner.
        for (String id : managers.split(",")) {
            if (self.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }
}
