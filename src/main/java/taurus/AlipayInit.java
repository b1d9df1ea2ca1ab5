package taurus;

/**
 * The type ExtensionRegistry.AlipayInitFactory builds; registerAll registers no key for it.
 */
public interface AlipayInit {
}
