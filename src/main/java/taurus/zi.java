package taurus;

/**
 * The type ExtensionRegistry.ZiFactory builds; registerAll registers no key for it.
 */
public interface zi {
}
