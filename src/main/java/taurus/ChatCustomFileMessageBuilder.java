package taurus;

/**
 * The extension point registered under "chat_custom_file_message_builder".
 */
public interface ChatCustomFileMessageBuilder {
}
