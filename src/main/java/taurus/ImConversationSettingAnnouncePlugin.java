package taurus;

/**
 * The extension point registered under "im_conversationSetting_announce_plugin".
 */
public interface ImConversationSettingAnnouncePlugin {
}
