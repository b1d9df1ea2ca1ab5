package taurus;

/**
 * The glj built by ExtensionRegistry.GljFactory.
 */
public class glk implements glj, PluginImpl {
}
