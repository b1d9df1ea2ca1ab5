package taurus;

import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageBuilder;

/**
 * Sends the note a user adds to a forward, as a text message after the forwarded one.
 */
public class ForwardAppendSender {
    private final Conversation conversation;

    public ForwardAppendSender(Conversation conversation) {
        this.conversation = conversation;
    }

    public void send(ForwardAppendInfo info) {
        if (!ForwardAppendInfo.shouldSend(info) || conversation == null) {
            return;
        }
        IMEngine.getIMService(MessageBuilder.class).buildTextMessage(info.text)
                .sendTo(conversation, new ForwardOptions(), null);
    }
}
