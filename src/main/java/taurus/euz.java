package taurus;

/**
 * The type ExtensionRegistry.ActionTextFactory3 builds; registerAll registers no key for it.
 */
public interface euz {
}
