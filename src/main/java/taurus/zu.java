package taurus;

/**
 * The type ExtensionRegistry.ZuFactory builds; registerAll registers no key for it.
 */
public interface zu {
}
