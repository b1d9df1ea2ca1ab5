package taurus;

/**
 * The extension point registered under "chat_session_customTabListLoader".
 */
public interface ChatSessionCustomTabListLoader {
}
