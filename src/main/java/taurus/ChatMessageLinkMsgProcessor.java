package taurus;

/**
 * The extension point registered under "chat_message_link_msg_processor".
 */
public interface ChatMessageLinkMsgProcessor {
}
