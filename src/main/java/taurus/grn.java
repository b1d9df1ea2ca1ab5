package taurus;

/**
 * The type ExtensionRegistry.GrnFactory builds; registerAll registers no key for it.
 */
public interface grn {
}
