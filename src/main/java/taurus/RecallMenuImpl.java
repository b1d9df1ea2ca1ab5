package taurus;

/**
 * The RecallMenu built by ExtensionRegistry.RecallMenuFactory.
 */
public class RecallMenuImpl implements RecallMenu, PluginImpl {
}
