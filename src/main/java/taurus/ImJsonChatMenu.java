package taurus;

/**
 * The extension point registered under "im_json_chat_menu".
 */
public interface ImJsonChatMenu {
}
