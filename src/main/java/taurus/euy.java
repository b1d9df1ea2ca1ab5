package taurus;

/**
 * The eux built by ExtensionRegistry.EuxFactory.
 */
public class euy implements eux, PluginImpl {
}
