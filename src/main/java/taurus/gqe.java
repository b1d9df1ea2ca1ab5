package taurus;

/**
 * The type ExtensionRegistry.GqeFactory builds; registerAll registers no key for it.
 */
public interface gqe {
}
