package taurus;

/**
 * The ChatSettingSearch built by ExtensionRegistry.ChatSettingSearchFactory.
 */
public class ChatSettingSearchImpl implements ChatSettingSearch, PluginImpl {
}
