package taurus;

/**
 * The type ExtensionRegistry.GmpFactory builds; registerAll registers no key for it.
 */
public interface gmp {
}
