package taurus;

/**
 * The gob built by ExtensionRegistry.GobFactory.
 */
public class goc implements gob, PluginImpl {
}
