package taurus;

/**
 * The extension point registered under "im_chat_add_app_camera".
 */
public interface ImChatAddAppCamera {
}
