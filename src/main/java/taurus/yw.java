package taurus;

/**
 * The type ExtensionRegistry.YwFactory builds; registerAll registers no key for it.
 */
public interface yw {
}
