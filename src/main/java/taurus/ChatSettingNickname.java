package taurus;

/**
 * The type ExtensionRegistry.ChatSettingNicknameFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingNickname {
}
