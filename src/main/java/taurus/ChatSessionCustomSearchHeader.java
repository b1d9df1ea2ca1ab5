package taurus;

/**
 * The extension point registered under "chat_session_customSearchHeader".
 */
public interface ChatSessionCustomSearchHeader {
}
