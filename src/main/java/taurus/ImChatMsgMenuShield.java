package taurus;

/**
 * The extension point registered under "im_chat_msg_menu_shield".
 */
public interface ImChatMsgMenuShield {
}
