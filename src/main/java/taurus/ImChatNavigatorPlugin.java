package taurus;

/**
 * The extension point registered under "im_chat_navigator_plugin".
 */
public interface ImChatNavigatorPlugin {
}
