package taurus;

/**
 * The type ExtensionRegistry.DxzFactory builds; registerAll registers no key for it.
 */
public interface dxz {
}
