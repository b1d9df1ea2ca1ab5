package taurus;

/**
 * The extension point registered under "chat_message_space_folder_msg_processor".
 */
public interface ChatMessageSpaceFolderMsgProcessor {
}
