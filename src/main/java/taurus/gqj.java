package taurus;

/**
 * The gqi built by ExtensionRegistry.GqiFactory.
 */
public class gqj implements gqi, PluginImpl {
}
