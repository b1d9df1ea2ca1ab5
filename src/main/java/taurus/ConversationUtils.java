package taurus;

import android.text.TextUtils;

import com.alibaba.taurus.config.ConfigService;
import com.alibaba.wukong.im.Conversation;

/**
 * Facts about a conversation. A one-to-one conversation's id is "uidA:uidB".
 */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /**
     * The other member of a one-to-one conversation; the user's own id for a chat with oneself,
     * 0 for any other id.
     */
    public static long getPeerUid(String cid) {
        if (cid == null || cid.indexOf(':') < 0) {
            return 0;
        }
        String[] uids = cid.split(":");
        long self = AccountManager.getInstance().getUserId();
        long first = LongParser.parse(uids[0]);
        return first == self ? LongParser.parse(uids[uids.length - 1]) : first;
    }

    public static boolean isSelfConversation(String cid) {
        long self = AccountManager.getInstance().getUserId();
        return self != 0 && cid != null && cid.equals(self + ":" + self);
    }

    /**
     * The file helper is the one-to-one conversation with oneself.
     */
    public static boolean isFileHelper(Conversation conversation) {
        return conversation != null && conversation.type() == 1 && isSelfConversation(conversation.conversationId());
    }

    public static boolean isCrossOrgConversation(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension().get("cross_org"));
    }

    /**
     * The configured settings page with the conversation id as its last path segment, or null
     * when none is configured.
     */
    public static String getSettingUrl(Conversation conversation) {
        ConfigService config = ServiceLocator.getService(ConfigService.class);
        String page = config == null ? null : config.getString("im", "conversation_setting_page", null);
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        return (page.endsWith("/") ? page : page + "/") + conversation.conversationId();
    }

    public static boolean isNewSettingEnabled() {
        ConfigService config = ServiceLocator.getService(ConfigService.class);
        return config != null && config.getBoolean("im", "new_conversation_setting", false);
    }

    /** Whether the conversation includes people outside the user's organisation (extension "external" = "1"). */
    public static boolean isExternal(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension().get("external"));
    }
}
