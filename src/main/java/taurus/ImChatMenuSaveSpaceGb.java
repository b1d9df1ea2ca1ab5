package taurus;

/**
 * The extension point registered under "im_chat_menu_save_space_gb".
 */
public interface ImChatMenuSaveSpaceGb {
}
