package taurus;

/**
 * The type ExtensionRegistry.ChatSettingSearchFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingSearch {
}
