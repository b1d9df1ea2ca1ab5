package taurus;

/**
 * The gkr built by ExtensionRegistry.GkrFactory.
 */
public class gks implements gkr, PluginImpl {
}
