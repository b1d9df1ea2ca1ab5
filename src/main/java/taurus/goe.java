package taurus;

/**
 * The god built by ExtensionRegistry.GodFactory.
 */
public class goe implements god, PluginImpl {
}
