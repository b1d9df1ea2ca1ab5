package taurus;

/**
 * The type ExtensionRegistry.EtmFactory builds; registerAll registers no key for it.
 */
public interface etm {
}
