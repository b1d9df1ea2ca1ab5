package taurus;

/**
 * The type ExtensionRegistry.ApmInitFactory builds; registerAll registers no key for it.
 */
public interface ApmInit {
}
