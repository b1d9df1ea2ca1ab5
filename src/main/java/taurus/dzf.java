package taurus;

/**
 * The type ExtensionRegistry.DzfFactory builds; registerAll registers no key for it.
 */
public interface dzf {
}
