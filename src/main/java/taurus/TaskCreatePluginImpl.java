package taurus;

/**
 * The TaskCreatePlugin built by ExtensionRegistry.TaskCreatePluginFactory.
 */
public class TaskCreatePluginImpl implements TaskCreatePlugin, PluginImpl {
}
