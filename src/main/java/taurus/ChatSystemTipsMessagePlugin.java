package taurus;

/**
 * The extension point registered under "chat_system_tips_message_plugin".
 */
public interface ChatSystemTipsMessagePlugin {
}
