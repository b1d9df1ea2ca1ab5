package taurus;

/**
 * The type ExtensionRegistry.GqaFactory builds; registerAll registers no key for it.
 */
public interface gqa {
}
