package taurus;

/**
 * The extension point registered under "chat_message_system_msg_processor".
 */
public interface ChatMessageSystemMsgProcessor {
}
