package taurus;

/**
 * The type ExtensionRegistry.GqkFactory builds; registerAll registers no key for it.
 */
public interface gqk {
}
