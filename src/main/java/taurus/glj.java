package taurus;

/**
 * The type ExtensionRegistry.GljFactory builds; registerAll registers no key for it.
 */
public interface glj {
}
