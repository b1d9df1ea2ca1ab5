package taurus;

/**
 * The extension point registered under "im_chat_photo_browser_comments".
 */
public interface ImChatPhotoBrowserComments {
}
