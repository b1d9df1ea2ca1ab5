package taurus;

/**
 * The type ExtensionRegistry.GotFactory builds; registerAll registers no key for it.
 */
public interface got {
}
