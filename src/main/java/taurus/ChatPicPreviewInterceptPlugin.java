package taurus;

/**
 * The extension point registered under "chat_pic_preview_intercept_plugin".
 */
public interface ChatPicPreviewInterceptPlugin {
}
