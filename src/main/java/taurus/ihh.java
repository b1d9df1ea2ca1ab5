package taurus;

/**
 * The type ExtensionRegistry.IhhFactory builds; registerAll registers no key for it.
 */
public interface ihh {
}
