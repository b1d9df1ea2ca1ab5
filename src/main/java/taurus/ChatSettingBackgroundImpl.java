package taurus;

/**
 * The ChatSettingBackground built by ExtensionRegistry.ChatSettingBackgroundFactory.
 */
public class ChatSettingBackgroundImpl implements ChatSettingBackground, PluginImpl {
}
