package taurus;

/**
 * The type ExtensionRegistry.GqyFactory builds; registerAll registers no key for it.
 */
public interface gqy {
}
