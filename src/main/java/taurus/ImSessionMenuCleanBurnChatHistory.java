package taurus;

/**
 * The extension point registered under "im_session_menu_clean_burn_chat_history".
 */
public interface ImSessionMenuCleanBurnChatHistory {
}
