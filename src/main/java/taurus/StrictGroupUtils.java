/*
 * Classifies a conversation by string flags in its extension map: "call_forbidden" equal to "1",
 * or "group_type" equal to "department" or "unit".
 */
package taurus;

import com.alibaba.wukong.im.Conversation;

import java.util.Map;

/**
 * Strict groups: department and unit groups, and groups where calls are forbidden, as the
 * conversation's extension says.
 */
public final class StrictGroupUtils {
    private StrictGroupUtils() {
    }

    public static boolean isCallForbidden(Conversation conversation) {
        // A null conversation or extension, or any value other than exactly "1", means calls are
        // allowed.
        return conversation != null && conversation.extension() != null
                && "1".equals(conversation.extension().get("call_forbidden"));
    }

    /**
     * The Conversation overloads pass the extension to the map overloads, which give false for a
     * null map. Matching is exact and case-sensitive.
     */
    public static boolean isDepartmentGroup(Conversation conversation) {
        return conversation != null && isDepartmentGroup(conversation.extension());
    }

    public static boolean isDepartmentGroup(Map<String, String> extension) {
        return extension != null && "department".equals(extension.get("group_type"));
    }

    public static boolean isUnitGroup(Conversation conversation) {
        return conversation != null && isUnitGroup(conversation.extension());
    }

    public static boolean isUnitGroup(Map<String, String> extension) {
        return extension != null && "unit".equals(extension.get("group_type"));
    }
}
