package taurus;

/**
 * The type ExtensionRegistry.GrhFactory builds; registerAll registers no key for it.
 */
public interface grh {
}
