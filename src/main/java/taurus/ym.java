package taurus;

/**
 * The type ExtensionRegistry.YmFactory builds; registerAll registers no key for it.
 */
public interface ym {
}
