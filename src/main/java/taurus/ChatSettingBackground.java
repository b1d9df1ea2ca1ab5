package taurus;

/**
 * The type ExtensionRegistry.ChatSettingBackgroundFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingBackground {
}
