package taurus;

/**
 * The zu built by ExtensionRegistry.ZuFactory.
 */
public class zv implements zu, PluginImpl {
}
