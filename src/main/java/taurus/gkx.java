package taurus;

/**
 * The type ExtensionRegistry.GkxFactory builds; registerAll registers no key for it.
 */
public interface gkx {
}
