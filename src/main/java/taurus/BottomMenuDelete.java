package taurus;

/**
 * The type ExtensionRegistry.BottomMenuDeleteFactory2 builds; registerAll registers no key for it.
 */
public interface BottomMenuDelete {
}
