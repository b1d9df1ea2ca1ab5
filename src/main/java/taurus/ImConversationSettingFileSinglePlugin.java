package taurus;

/**
 * The extension point registered under "im_conversationSetting_file_single_plugin".
 */
public interface ImConversationSettingFileSinglePlugin {
}
