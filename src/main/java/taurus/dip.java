package taurus;

/**
 * The type ExtensionRegistry.DipFactory builds; registerAll registers no key for it.
 */
public interface dip {
}
