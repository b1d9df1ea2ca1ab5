package taurus;

/**
 * The type ExtensionRegistry.NetworkInitFactory builds; registerAll registers no key for it.
 */
public interface NetworkInit {
}
