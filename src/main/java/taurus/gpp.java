package taurus;

/**
 * The type ExtensionRegistry.GppFactory builds; registerAll registers no key for it.
 */
public interface gpp {
}
