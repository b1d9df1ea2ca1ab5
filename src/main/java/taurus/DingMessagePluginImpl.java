package taurus;

/**
 * The DingMessagePlugin built by ExtensionRegistry.DingMessagePluginFactory.
 */
public class DingMessagePluginImpl implements DingMessagePlugin, PluginImpl {
}
