package taurus;

/**
 * The gkk built by ExtensionRegistry.GkkFactory.
 */
public class gkl implements gkk, PluginImpl {
}
