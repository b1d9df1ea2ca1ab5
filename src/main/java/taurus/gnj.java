package taurus;

/**
 * The type ExtensionRegistry.GnjFactory builds; registerAll registers no key for it.
 */
public interface gnj {
}
