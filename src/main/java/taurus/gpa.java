package taurus;

/**
 * The goz built by ExtensionRegistry.GozFactory.
 */
public class gpa implements goz, PluginImpl {
}
