// Stand-in for the IM SDK's message builder.
package com.alibaba.wukong.im;

/** Builds unsent messages and sets their attributes. */
public class MessageBuilder {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_LINK = 102;

    public Message buildTextMessage(String text) {
        return new Message(new MessageContent.TextContent(TYPE_TEXT, text));
    }

    public Message buildLinkedMessage(String url, String title, String text, String picUrl) {
        return new Message(new MessageContent.LinkedContent(TYPE_LINK, url, title, text, picUrl));
    }

    public void appendAttributes(Message message, MessageSendInfo info) {
        if (info.messageType != null) {
            message.messageType = info.messageType;
        }
        if (info.extension != null) {
            message.extension.putAll(info.extension);
        }
    }

    public void appendAttributes(Message message, int attribute) {
        message.attributes.add(attribute);
    }
}
