package taurus;

/**
 * The type ExtensionRegistry.EusFactory builds; registerAll registers no key for it.
 */
public interface eus {
}
