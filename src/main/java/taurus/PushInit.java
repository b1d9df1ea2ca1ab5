package taurus;

/**
 * The type ExtensionRegistry.PushInitFactory builds; registerAll registers no key for it.
 */
public interface PushInit {
}
