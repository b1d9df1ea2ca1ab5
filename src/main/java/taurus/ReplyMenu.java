package taurus;

/**
 * The type ExtensionRegistry.ReplyMenuFactory builds; registerAll registers no key for it.
 */
public interface ReplyMenu {
}
