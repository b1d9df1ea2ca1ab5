package taurus;

/**
 * The type ExtensionRegistry.DynamicSoFactory2 builds; registerAll registers no key for it.
 */
public interface DynamicSo {
}
