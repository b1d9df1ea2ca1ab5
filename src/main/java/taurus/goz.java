package taurus;

/**
 * The type ExtensionRegistry.GozFactory builds; registerAll registers no key for it.
 */
public interface goz {
}
