package taurus;

/**
 * The extension point registered under "im_chat_photo_browser_toContact".
 */
public interface ImChatPhotoBrowserToContact {
}
