package taurus;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Sends a file message across the border between an external and an internal conversation: the
 * copy is marked so the receiving side fetches the file again under its own domain.
 */
public class CrossDomainFileSender {
    private final Message message;
    private final Conversation conversation;

    public CrossDomainFileSender(Message message, Conversation conversation) {
        this.message = message;
        this.conversation = conversation;
    }

    public void send(Callback<Message> callback) {
        if (message == null || conversation == null) {
            callback.onException("-1", "no message or conversation");
            return;
        }
        message.extension().put("cross_domain", ConversationUtils.isExternal(conversation) ? "external" : "internal");
        message.sendTo(conversation, new ForwardOptions(), callback);
    }
}
