package taurus;

/**
 * The tr built by ExtensionRegistry.TrFactory.
 */
public class ts implements tr, PluginImpl {
}
