package taurus;

/**
 * The type ExtensionRegistry.ChatSettingReportFactory builds; registerAll registers no key for it.
 */
public interface ChatSettingReport {
}
