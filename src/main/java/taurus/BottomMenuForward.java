package taurus;

/**
 * The type ExtensionRegistry.BottomMenuForwardFactory builds; registerAll registers no key for it.
 */
public interface BottomMenuForward {
}
