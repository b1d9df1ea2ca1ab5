package taurus;

/**
 * The djx built by ExtensionRegistry.DjxFactory.
 */
public class djy implements djx, PluginImpl {
}
