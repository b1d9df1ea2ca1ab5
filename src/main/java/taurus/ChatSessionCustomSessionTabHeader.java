package taurus;

/**
 * The extension point registered under "chat_session_customSessionTabHeader".
 */
public interface ChatSessionCustomSessionTabHeader {
}
