package taurus;

/**
 * The extension point registered under "chat_message_space_file_msg_processor".
 */
public interface ChatMessageSpaceFileMsgProcessor {
}
