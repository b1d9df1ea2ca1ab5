package taurus;

/**
 * The extension point registered under "chat_session_customSessionListLoader".
 */
public interface ChatSessionCustomSessionListLoader {
}
