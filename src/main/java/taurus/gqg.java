package taurus;

/**
 * The type ExtensionRegistry.GqgFactory builds; registerAll registers no key for it.
 */
public interface gqg {
}
