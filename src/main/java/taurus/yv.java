package taurus;

/**
 * The yu built by ExtensionRegistry.YuFactory.
 */
public class yv implements yu, PluginImpl {
}
