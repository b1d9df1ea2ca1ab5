package taurus;

/**
 * The extension point registered under "im_chat_menu_recall_gb".
 */
public interface ImChatMenuRecallGb {
}
