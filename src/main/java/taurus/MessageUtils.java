package taurus;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

/**
 * Message conversions and checks.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** A rich link as a plain link card; null when the message holds no link. */
    public static Message convertRichLink(Message message) {
        if (!(message.messageContent() instanceof MessageContent.LinkedContent)) {
            return null;
        }
        MessageContent.LinkedContent link = (MessageContent.LinkedContent) message.messageContent();
        return IMEngine.getIMService(MessageBuilder.class).buildLinkedMessage(link.url(), link.title(), link.text(), link.picUrl());
    }

    public static boolean isEncryptedMessage(Message message) {
        return message != null && message.messageType() == Message.MessageType.ENCRYPT;
    }
}
