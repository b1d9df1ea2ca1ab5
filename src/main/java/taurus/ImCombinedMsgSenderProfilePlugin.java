package taurus;

/**
 * The extension point registered under "im_combined_msg_sender_profile_plugin".
 */
public interface ImCombinedMsgSenderProfilePlugin {
}
