package taurus;

/**
 * The ChatSettingFiles built by ExtensionRegistry.ChatSettingFilesFactory.
 */
public class ChatSettingFilesImpl implements ChatSettingFiles, PluginImpl {
}
