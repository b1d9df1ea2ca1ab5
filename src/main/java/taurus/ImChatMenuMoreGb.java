package taurus;

/**
 * The extension point registered under "im_chat_menu_more_gb".
 */
public interface ImChatMenuMoreGb {
}
