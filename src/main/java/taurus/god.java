package taurus;

/**
 * The type ExtensionRegistry.GodFactory builds; registerAll registers no key for it.
 */
public interface god {
}
