package taurus;

/**
 * The qi built by ExtensionRegistry.QiFactory.
 */
public class qj implements qi, PluginImpl {
}
