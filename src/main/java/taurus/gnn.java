package taurus;

/**
 * The type ExtensionRegistry.GnnFactory builds; registerAll registers no key for it.
 */
public interface gnn {
}
