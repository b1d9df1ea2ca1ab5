package taurus;

/**
 * The type ExtensionRegistry.CopyMenuFactory2 builds; registerAll registers no key for it.
 */
public interface CopyMenu {
}
