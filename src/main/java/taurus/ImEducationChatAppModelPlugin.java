package taurus;

/**
 * The extension point registered under "im_education_chat_app_model_plugin".
 */
public interface ImEducationChatAppModelPlugin {
}
