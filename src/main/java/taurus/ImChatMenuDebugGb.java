package taurus;

/**
 * The extension point registered under "im_chat_menu_debug_gb".
 */
public interface ImChatMenuDebugGb {
}
