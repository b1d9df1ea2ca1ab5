package taurus;

/**
 * The type ExtensionRegistry.ChatSettingPinFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingPin {
}
