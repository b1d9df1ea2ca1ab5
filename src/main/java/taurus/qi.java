package taurus;

/**
 * The type ExtensionRegistry.QiFactory builds; registerAll registers no key for it.
 */
public interface qi {
}
