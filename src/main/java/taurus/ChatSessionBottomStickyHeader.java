package taurus;

/**
 * The extension point registered under "chat_session_bottomStickyHeader".
 */
public interface ChatSessionBottomStickyHeader {
}
