package taurus;

/**
 * The type ExtensionRegistry.GnhFactory builds; registerAll registers no key for it.
 */
public interface gnh {
}
