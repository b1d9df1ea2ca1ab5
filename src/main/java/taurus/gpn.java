package taurus;

/**
 * The type ExtensionRegistry.GpnFactory builds; registerAll registers no key for it.
 */
public interface gpn {
}
