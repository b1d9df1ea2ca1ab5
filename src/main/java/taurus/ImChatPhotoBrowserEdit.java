package taurus;

/**
 * The extension point registered under "im_chat_photo_browser_edit".
 */
public interface ImChatPhotoBrowserEdit {
}
