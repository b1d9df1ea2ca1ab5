package taurus;

/**
 * The extension point registered under "im_chat_menu_external".
 */
public interface ImChatMenuExternal {
}
