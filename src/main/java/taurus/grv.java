package taurus;

/**
 * The gru built by ExtensionRegistry.GruFactory.
 */
public class grv implements gru, PluginImpl {
}
