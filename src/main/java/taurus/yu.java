package taurus;

/**
 * The type ExtensionRegistry.YuFactory builds; registerAll registers no key for it.
 */
public interface yu {
}
