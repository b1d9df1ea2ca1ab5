// Stand-in for the IM SDK's send attributes.
package com.alibaba.wukong.im;

import java.util.Map;

/** The send type and extension to put on an outgoing message. */
public class MessageSendInfo {
    public Message.MessageType messageType;
    public Map<String, String> extension;
}
