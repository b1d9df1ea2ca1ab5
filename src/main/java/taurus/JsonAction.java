package taurus;

/**
 * The type ExtensionRegistry.JsonActionFactory2 builds; registerAll registers no key for it.
 */
public interface JsonAction {
}
