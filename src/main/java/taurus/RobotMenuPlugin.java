package taurus;

/**
 * The type ExtensionRegistry.RobotMenuPluginFactory2 builds; registerAll registers no key for it.
 */
public interface RobotMenuPlugin {
}
