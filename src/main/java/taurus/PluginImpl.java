package taurus;

/**
 * Marks the class a plugin factory builds for a registered plugin type.
 */
public interface PluginImpl {
}
