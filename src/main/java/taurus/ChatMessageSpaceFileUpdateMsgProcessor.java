package taurus;

/**
 * The extension point registered under "chat_message_space_file_update_msg_processor".
 */
public interface ChatMessageSpaceFileUpdateMsgProcessor {
}
