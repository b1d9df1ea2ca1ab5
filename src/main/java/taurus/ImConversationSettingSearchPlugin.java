package taurus;

/**
 * The extension point registered under "im_conversationSetting_search_plugin".
 */
public interface ImConversationSettingSearchPlugin {
}
