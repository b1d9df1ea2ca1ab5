package taurus;

/**
 * The extension point registered under "im_chat_menu_copy_link".
 */
public interface ImChatMenuCopyLink {
}
