package taurus;

/**
 * The type ExtensionRegistry.GruFactory builds; registerAll registers no key for it.
 */
public interface gru {
}
