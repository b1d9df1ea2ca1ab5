package taurus;

/**
 * The type ExtensionRegistry.CsqFactory builds; registerAll registers no key for it.
 */
public interface csq {
}
