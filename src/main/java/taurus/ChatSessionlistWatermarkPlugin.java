package taurus;

/**
 * The extension point registered under "chat_sessionlist_watermark_plugin".
 */
public interface ChatSessionlistWatermarkPlugin {
}
