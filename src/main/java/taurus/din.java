package taurus;

/**
 * The type ExtensionRegistry.DinFactory builds; registerAll registers no key for it.
 */
public interface din {
}
