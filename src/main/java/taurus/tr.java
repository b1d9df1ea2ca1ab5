package taurus;

/**
 * The type ExtensionRegistry.TrFactory builds; registerAll registers no key for it.
 */
public interface tr {
}
