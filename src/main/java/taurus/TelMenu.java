package taurus;

/**
 * The type ExtensionRegistry.TelMenuFactory2 builds; registerAll registers no key for it.
 */
public interface TelMenu {
}
