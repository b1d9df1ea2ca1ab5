package taurus;

/**
 * The extension point registered under "im_chat_taurus_photo_browser_save".
 */
public interface ImChatTaurusPhotoBrowserSave {
}
