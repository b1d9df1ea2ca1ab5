package taurus;

/**
 * The type ExtensionRegistry.RecallMenuFactory builds; registerAll registers no key for it.
 */
public interface RecallMenu {
}
