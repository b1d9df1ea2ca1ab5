package taurus;

/**
 * The type ExtensionRegistry.DeleteMenuFactory builds; registerAll registers no key for it.
 */
public interface DeleteMenu {
}
