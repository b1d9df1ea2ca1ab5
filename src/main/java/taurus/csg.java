package taurus;

/**
 * The type ExtensionRegistry.CsgFactory builds; registerAll registers no key for it.
 */
public interface csg {
}
