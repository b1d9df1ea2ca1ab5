package taurus;

/**
 * The extension point registered under "chat_message_watermark_plugin".
 */
public interface ChatMessageWatermarkPlugin {
}
