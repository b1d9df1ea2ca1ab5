package taurus;

/**
 * The type ExtensionRegistry.CskFactory builds; registerAll registers no key for it.
 */
public interface csk {
}
