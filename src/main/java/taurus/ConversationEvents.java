/*
 * Registers a listener for conversation changes with the IM's shared conversation service.
 */
package taurus;

import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;

/**
 * Subscribes to the IM's conversation changes.
 */
public final class ConversationEvents {
    private ConversationEvents() {
    }

    public static void addChangeListener(ConversationChangeListener listener) {
        ConversationService.getInstance().addConversationChangeListener(listener);
    }
}
