package taurus;

/**
 * The extension point registered under "im_session_menu_nav_conversation_settings".
 */
public interface ImSessionMenuNavConversationSettings {
}
