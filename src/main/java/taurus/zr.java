package taurus;

/**
 * The zq built by ExtensionRegistry.ZqFactory.
 */
public class zr implements zq, PluginImpl {
}
