package taurus;

/**
 * The ChatSettingNickname built by ExtensionRegistry.ChatSettingNicknameFactory.
 */
public class ChatSettingNicknameImpl implements ChatSettingNickname, PluginImpl {
}
