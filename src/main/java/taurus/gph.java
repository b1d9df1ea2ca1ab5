package taurus;

/**
 * The type ExtensionRegistry.GphFactory builds; registerAll registers no key for it.
 */
public interface gph {
}
