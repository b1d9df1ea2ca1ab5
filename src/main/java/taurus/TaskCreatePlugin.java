package taurus;

/**
 * The type ExtensionRegistry.TaskCreatePluginFactory builds; registerAll registers no key for it.
 */
public interface TaskCreatePlugin {
}
