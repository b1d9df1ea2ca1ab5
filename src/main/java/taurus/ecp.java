package taurus;

/**
 * The type ExtensionRegistry.EcpFactory builds; registerAll registers no key for it.
 */
public interface ecp {
}
