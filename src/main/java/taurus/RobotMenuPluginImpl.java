package taurus;

/**
 * The RobotMenuPlugin built by ExtensionRegistry.RobotMenuPluginFactory2.
 */
public class RobotMenuPluginImpl implements RobotMenuPlugin, PluginImpl {
}
