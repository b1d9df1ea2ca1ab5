package taurus;

/**
 * The extension point registered under "im_chat_menu_list".
 */
public interface ImChatMenuList {
}
