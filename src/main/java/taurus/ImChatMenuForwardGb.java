package taurus;

/**
 * The extension point registered under "im_chat_menu_forward_gb".
 */
public interface ImChatMenuForwardGb {
}
