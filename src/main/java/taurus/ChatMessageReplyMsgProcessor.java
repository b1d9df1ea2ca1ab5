package taurus;

/**
 * The extension point registered under "chat_message_reply_msg_processor".
 */
public interface ChatMessageReplyMsgProcessor {
}
