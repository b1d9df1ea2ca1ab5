package taurus;

import com.alibaba.taurus.config.ConfigService;
import com.alibaba.wukong.im.Conversation;

/**
 * Hides the call entry where the configuration turns calls off for a conversation type.
 */
public final class CallMenuFilter {
    private CallMenuFilter() {
    }

    public static boolean shouldHide(Conversation conversation) {
        ConfigService config = ServiceLocator.getService(ConfigService.class);
        if (config == null || conversation == null) {
            return false;
        }
        return config.getBoolean("im", "hide_call_menu_" + conversation.type(), false);
    }
}
