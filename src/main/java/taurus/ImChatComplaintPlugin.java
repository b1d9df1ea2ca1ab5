package taurus;

/**
 * The extension point registered under "im_chat_complaint_plugin".
 */
public interface ImChatComplaintPlugin {
}
