package taurus;

/**
 * The type ExtensionRegistry.GreFactory builds; registerAll registers no key for it.
 */
public interface gre {
}
