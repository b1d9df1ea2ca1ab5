package taurus;

/**
 * The type ExtensionRegistry.ChatSettingMuteFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingMute {
}
