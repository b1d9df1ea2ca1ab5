package taurus;

/**
 * The extension point registered under "chat_session_topStickyHeader".
 */
public interface ChatSessionTopStickyHeader {
}
