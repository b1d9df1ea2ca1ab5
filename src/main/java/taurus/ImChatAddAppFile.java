package taurus;

/**
 * The extension point registered under "im_chat_add_app_file".
 */
public interface ImChatAddAppFile {
}
