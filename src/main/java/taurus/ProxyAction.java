package taurus;

/**
 * The type ExtensionRegistry.ProxyActionFactory builds; registerAll registers no key for it.
 */
public interface ProxyAction {
}
