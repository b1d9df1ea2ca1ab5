package taurus;

/**
 * The type ExtensionRegistry.ShieldMenuFactory2 builds; registerAll registers no key for it.
 */
public interface ShieldMenu {
}
