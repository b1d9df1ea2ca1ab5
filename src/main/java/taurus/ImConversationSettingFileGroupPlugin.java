package taurus;

/**
 * The extension point registered under "im_conversationSetting_file_group_plugin".
 */
public interface ImConversationSettingFileGroupPlugin {
}
