package taurus;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;

/**
 * Makes a conversation known to the IM store before a chat screen works on it, then runs the
 * next step on the main thread.
 */
public final class ConversationLoader {
    private ConversationLoader() {
    }

    public static void load(String sessionKey, int source, int chatType, Conversation conversation, Runnable next) {
        if (conversation != null && ConversationService.getInstance().getConversation(conversation.conversationId()) == null) {
            ConversationService.getInstance().putConversation(conversation);
        }
        Log2.debug("im", "ConversationLoader", "load " + sessionKey + " source " + source + " chat " + chatType);
        new Handler(Looper.getMainLooper()).post(next);
    }
}
