package taurus;

/**
 * The extension point registered under "im_chat_add_app_external".
 */
public interface ImChatAddAppExternal {
}
