package taurus;

/**
 * The extension point registered under "im_chat_menu_reply_gb".
 */
public interface ImChatMenuReplyGb {
}
