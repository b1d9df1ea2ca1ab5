package taurus;

/**
 * The extension point registered under "im_chat_user_name_extension".
 */
public interface ImChatUserNameExtension {
}
