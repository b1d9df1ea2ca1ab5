package taurus;

/**
 * The type ExtensionRegistry.MoreMenuFactory2 builds; registerAll registers no key for it.
 */
public interface MoreMenu {
}
