package taurus;

/**
 * The extension point registered under "chat_message_oa_msg_processor".
 */
public interface ChatMessageOaMsgProcessor {
}
