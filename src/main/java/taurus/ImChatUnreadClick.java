package taurus;

/**
 * The extension point registered under "im_chat_unread_click".
 */
public interface ImChatUnreadClick {
}
