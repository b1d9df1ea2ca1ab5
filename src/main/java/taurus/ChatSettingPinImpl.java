package taurus;

/**
 * The ChatSettingPin built by ExtensionRegistry.ChatSettingPinFactory.
 */
public class ChatSettingPinImpl implements ChatSettingPin, PluginImpl {
}
