package taurus;

/**
 * The extension point registered under "im_chat_botom_menu_delete".
 */
public interface ImChatBottomMenuDelete {
}
