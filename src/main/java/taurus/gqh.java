package taurus;

/**
 * The gqg built by ExtensionRegistry.GqgFactory.
 */
public class gqh implements gqg, PluginImpl {
}
