package taurus;

/**
 * The type ExtensionRegistry.ZkFactory builds; registerAll registers no key for it.
 */
public interface zk {
}
