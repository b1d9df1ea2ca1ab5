package taurus;

/**
 * The extension point registered under "ep_chat_msg_menu_proxy".
 */
public interface EpChatMsgMenuProxy {
}
