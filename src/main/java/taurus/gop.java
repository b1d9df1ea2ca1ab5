package taurus;

/**
 * The type ExtensionRegistry.GopFactory builds; registerAll registers no key for it.
 */
public interface gop {
}
