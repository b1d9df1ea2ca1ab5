package taurus;

/**
 * The type ExtensionRegistry.FomFactory builds; registerAll registers no key for it.
 */
public interface fom {
}
