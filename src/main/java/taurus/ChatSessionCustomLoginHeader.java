package taurus;

/**
 * The extension point registered under "chat_session_customLoginHeader".
 */
public interface ChatSessionCustomLoginHeader {
}
