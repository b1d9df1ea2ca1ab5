package taurus;

/**
 * The type ExtensionRegistry.ForwardMenuFactory builds; registerAll registers no key for it.
 */
public interface ForwardMenu {
}
