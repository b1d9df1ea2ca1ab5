package taurus;

/**
 * The ChatSettingClear built by ExtensionRegistry.ChatSettingClearFactory.
 */
public class ChatSettingClearImpl implements ChatSettingClear, PluginImpl {
}
