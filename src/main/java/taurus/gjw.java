package taurus;

/**
 * The type ExtensionRegistry.GjwFactory builds; registerAll registers no key for it.
 */
public interface gjw {
}
