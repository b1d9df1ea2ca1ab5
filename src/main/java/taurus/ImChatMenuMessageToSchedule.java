package taurus;

/**
 * The extension point registered under "im_chat_menu_message_to_schedule".
 */
public interface ImChatMenuMessageToSchedule {
}
