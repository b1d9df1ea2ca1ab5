package taurus;

/**
 * The type ExtensionRegistry.DihFactory builds; registerAll registers no key for it.
 */
public interface dih {
}
