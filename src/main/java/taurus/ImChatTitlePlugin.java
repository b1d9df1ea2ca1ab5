package taurus;

/**
 * The extension point registered under "im_chat_title_plugin".
 */
public interface ImChatTitlePlugin {
}
