package taurus;

/**
 * The type ExtensionRegistry.YqFactory builds; registerAll registers no key for it.
 */
public interface yq {
}
