package taurus;

/**
 * The ChatSettingMute built by ExtensionRegistry.ChatSettingMuteFactory.
 */
public class ChatSettingMuteImpl implements ChatSettingMute, PluginImpl {
}
