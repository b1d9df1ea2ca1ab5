package taurus;

/**
 * The extension point registered under "im_chat_photo_water_mark".
 */
public interface ImChatPhotoWaterMark {
}
