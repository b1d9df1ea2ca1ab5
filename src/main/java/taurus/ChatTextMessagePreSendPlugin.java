package taurus;

/**
 * The extension point registered under "chat_text_message_preSend_plugin".
 */
public interface ChatTextMessagePreSendPlugin {
}
