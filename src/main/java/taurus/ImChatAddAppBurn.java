package taurus;

/**
 * The extension point registered under "im_chat_add_app_burn".
 */
public interface ImChatAddAppBurn {
}
