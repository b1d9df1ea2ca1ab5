package taurus;

/**
 * The type ExtensionRegistry.CqbFactory builds; registerAll registers no key for it.
 */
public interface cqb {
}
