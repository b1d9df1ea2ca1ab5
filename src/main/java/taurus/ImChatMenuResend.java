package taurus;

/**
 * The extension point registered under "im_chat_menu_resend".
 */
public interface ImChatMenuResend {
}
