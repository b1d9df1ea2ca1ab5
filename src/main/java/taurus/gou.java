package taurus;

/**
 * The got built by ExtensionRegistry.GotFactory.
 */
public class gou implements got, PluginImpl {
}
