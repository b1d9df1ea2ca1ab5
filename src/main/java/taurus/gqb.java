package taurus;

/**
 * The gqa built by ExtensionRegistry.GqaFactory.
 */
public class gqb implements gqa, PluginImpl {
}
