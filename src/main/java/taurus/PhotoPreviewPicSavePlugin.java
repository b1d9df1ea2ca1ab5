package taurus;

/**
 * The extension point registered under "photo_preview_pic_save_plugin".
 */
public interface PhotoPreviewPicSavePlugin {
}
