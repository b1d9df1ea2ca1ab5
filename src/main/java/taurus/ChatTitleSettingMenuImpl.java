package taurus;

/**
 * The ChatTitleSettingMenu built by the registry's factory: the @RegisterPlugin class ChatTitleSettingMenuPlugin.
 */
public class ChatTitleSettingMenuImpl extends ChatTitleSettingMenuPlugin implements ChatTitleSettingMenu, PluginImpl {
}
