package taurus;

/**
 * The type ExtensionRegistry.GpwFactory builds; registerAll registers no key for it.
 */
public interface gpw {
}
