package taurus;

/**
 * The extension point registered under "chat_message_namecard_msg_processor".
 */
public interface ChatMessageNamecardMsgProcessor {
}
