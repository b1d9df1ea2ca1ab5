package taurus;

/**
 * The ImConversationSettingMenuAddNewMemberPlugin built by the registry's factory.
 */
public class ImConversationSettingMenuAddNewMemberPluginImpl implements ImConversationSettingMenuAddNewMemberPlugin, PluginImpl {
}
