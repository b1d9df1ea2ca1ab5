package taurus;

/**
 * The type ExtensionRegistry.FuuFactory builds; registerAll registers no key for it.
 */
public interface fuu {
}
