package taurus;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

/**
 * Turns legacy messages into the current kinds before they are forwarded.
 */
public final class MessageConverter {
    private MessageConverter() {
    }

    /** A legacy link or text as a new link or text message; null for anything else. */
    public static Message convertLegacy(Message message) {
        MessageContent content = message.messageContent();
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        if (content instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent link = (MessageContent.LinkedContent) content;
            return builder.buildLinkedMessage(link.url(), link.title(), link.text(), link.picUrl());
        }
        if (content instanceof MessageContent.TextContent) {
            return builder.buildTextMessage(((MessageContent.TextContent) content).text());
        }
        return null;
    }
}
