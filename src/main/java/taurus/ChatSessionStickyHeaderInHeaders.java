package taurus;

/**
 * The extension point registered under "chat_session_stickyHeaderInHeaders".
 */
public interface ChatSessionStickyHeaderInHeaders {
}
