package taurus;

/**
 * The extension point registered under "im_chat_menu_message_todo_gb".
 */
public interface ImChatMenuMessageTodoGb {
}
