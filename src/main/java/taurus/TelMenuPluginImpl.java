package taurus;

/**
 * The TelMenuPlugin built by ExtensionRegistry.TelMenuPluginFactory.
 */
public class TelMenuPluginImpl implements TelMenuPlugin, PluginImpl {
}
