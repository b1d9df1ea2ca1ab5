package taurus;

/**
 * The extension point registered under "chat_session_list_empty_view_plugin".
 */
public interface ChatSessionListEmptyViewPlugin {
}
