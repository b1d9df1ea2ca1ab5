package taurus;

/**
 * The type ExtensionRegistry.GqiFactory builds; registerAll registers no key for it.
 */
public interface gqi {
}
