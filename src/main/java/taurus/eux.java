package taurus;

/**
 * The type ExtensionRegistry.EuxFactory builds; registerAll registers no key for it.
 */
public interface eux {
}
