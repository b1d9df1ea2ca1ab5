package taurus;

/**
 * The extension point registered under "chat_session_customCommonHeader".
 */
public interface ChatSessionCustomCommonHeader {
}
