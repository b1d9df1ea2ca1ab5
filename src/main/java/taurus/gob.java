package taurus;

/**
 * The type ExtensionRegistry.GobFactory builds; registerAll registers no key for it.
 */
public interface gob {
}
