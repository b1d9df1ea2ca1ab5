package taurus;

/**
 * The gqy built by ExtensionRegistry.GqyFactory.
 */
public class gqz implements gqy, PluginImpl {
}
