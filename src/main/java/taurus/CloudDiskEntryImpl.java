package taurus;

/**
 * The CloudDiskEntry built by ExtensionRegistry.CloudDiskEntryFactory.
 */
public class CloudDiskEntryImpl implements CloudDiskEntry, PluginImpl {
}
