package taurus;

/**
 * The extension point registered under "im_chat_botom_menu_combine_forward".
 */
public interface ImChatBottomMenuCombineForward {
}
