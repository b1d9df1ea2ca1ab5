package taurus;

/**
 * The extension point registered under "chat_session_customMsgWindowHeader".
 */
public interface ChatSessionCustomMsgWindowHeader {
}
