package taurus;

/**
 * The type ExtensionRegistry.ChatSettingFilesFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingFiles {
}
