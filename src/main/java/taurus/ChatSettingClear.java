package taurus;

/**
 * The type ExtensionRegistry.ChatSettingClearFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingClear {
}
