package taurus;

/**
 * The type ExtensionRegistry.GmrFactory builds; registerAll registers no key for it.
 */
public interface gmr {
}
