package taurus;

/**
 * The extension point registered under "chat_message_text_msg_processor".
 */
public interface ChatMessageTextMsgProcessor {
}
