package taurus;

/**
 * The extension point registered under "chat_message_file_msg_processor".
 */
public interface ChatMessageFileMsgProcessor {
}
