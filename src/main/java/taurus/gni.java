package taurus;

/**
 * The gnh built by ExtensionRegistry.GnhFactory.
 */
public class gni implements gnh, PluginImpl {
}
