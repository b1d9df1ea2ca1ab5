package taurus;

/**
 * The djp built by ExtensionRegistry.DjpFactory.
 */
public class djq implements djp, PluginImpl {
}
