package taurus;

/**
 * The extension point registered under "im_chat_photo_browser_navigate".
 */
public interface ImChatPhotoBrowserNavigate {
}
