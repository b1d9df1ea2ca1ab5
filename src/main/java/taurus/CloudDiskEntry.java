package taurus;

/**
 * The type ExtensionRegistry.CloudDiskEntryFactory builds; registerAll registers no key for it.
 */
public interface CloudDiskEntry {
}
