package taurus;

/**
 * The type ExtensionRegistry.IdnFactory builds; registerAll registers no key for it.
 */
public interface idn {
}
