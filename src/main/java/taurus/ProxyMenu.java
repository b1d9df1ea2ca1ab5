package taurus;

/**
 * The type ExtensionRegistry.ProxyMenuFactory2 builds; registerAll registers no key for it.
 */
public interface ProxyMenu {
}
