package taurus;

/**
 * The extension point registered under "im_chat_photo_browser_extract_img_text".
 */
public interface ImChatPhotoBrowserExtractImgText {
}
