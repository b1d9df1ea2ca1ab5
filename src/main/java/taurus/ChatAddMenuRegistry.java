package taurus;

import com.alibaba.taurus.im.base.plugin.ChatAddMenu;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat add-panel entries by action type, as the modules that provide them register them.
 */
public final class ChatAddMenuRegistry {
    private static final Map<Integer, ChatAddMenu> MENUS = new ConcurrentHashMap<>();

    private ChatAddMenuRegistry() {
    }

    public static void register(ChatAddMenu menu) {
        MENUS.put(menu.actionType, menu);
    }

    public static ChatAddMenu getMenu(int actionType) {
        return MENUS.get(actionType);
    }
}
