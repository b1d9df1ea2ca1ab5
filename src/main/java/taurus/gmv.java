package taurus;

/**
 * The type ExtensionRegistry.GmvFactory builds; registerAll registers no key for it.
 */
public interface gmv {
}
