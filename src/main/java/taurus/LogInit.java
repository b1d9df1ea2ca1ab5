package taurus;

/**
 * The type ExtensionRegistry.LogInitFactory builds; registerAll registers no key for it.
 */
public interface LogInit {
}
