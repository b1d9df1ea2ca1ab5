package taurus;

/**
 * The extension point registered under "im_video_msg_save_to_phone_plugin".
 */
public interface ImVideoMsgSaveToPhonePlugin {
}
