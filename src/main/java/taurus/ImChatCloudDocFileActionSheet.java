package taurus;

/**
 * The extension point registered under "im_chat_cloud_doc_file_action_sheet".
 */
public interface ImChatCloudDocFileActionSheet {
}
