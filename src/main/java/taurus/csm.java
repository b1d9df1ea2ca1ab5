package taurus;

/**
 * The type ExtensionRegistry.CsmFactory builds; registerAll registers no key for it.
 */
public interface csm {
}
