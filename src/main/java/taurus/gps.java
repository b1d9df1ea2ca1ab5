package taurus;

/**
 * The type ExtensionRegistry.GpsFactory builds; registerAll registers no key for it.
 */
public interface gps {
}
