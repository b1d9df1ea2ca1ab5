package taurus;

/**
 * The extension point registered under "im_video_conf_chat_app_model_plugin".
 */
public interface ImVideoConfChatAppModelPlugin {
}
