package taurus;

/**
 * The extension point registered under "im_chat_botom_menu_batch_forward".
 */
public interface ImChatBottomMenuBatchForward {
}
