package taurus;

/**
 * The extension point registered under "im_chat_menu_ding_gb".
 */
public interface ImChatMenuDingGb {
}
