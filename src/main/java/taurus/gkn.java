package taurus;

/**
 * The type ExtensionRegistry.GknFactory builds; registerAll registers no key for it.
 */
public interface gkn {
}
