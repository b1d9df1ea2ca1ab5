package taurus;

/**
 * The extension point registered under "im_chat_menu_delete".
 */
public interface ImChatMenuDelete {
}
