package taurus;

/**
 * The extension point registered under "ep_chat_menu_proxy".
 */
public interface EpChatMenuProxy {
}
