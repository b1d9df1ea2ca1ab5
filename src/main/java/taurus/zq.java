package taurus;

/**
 * The type ExtensionRegistry.ZqFactory builds; registerAll registers no key for it.
 */
public interface zq {
}
