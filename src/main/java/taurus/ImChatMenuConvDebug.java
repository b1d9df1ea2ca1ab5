package taurus;

/**
 * The extension point registered under "im_chat_menu_conv_debug".
 */
public interface ImChatMenuConvDebug {
}
