package taurus;

/**
 * The GroupTypePlugin built by ExtensionRegistry.GroupTypePluginFactory2.
 */
public class GroupTypePluginImpl implements GroupTypePlugin, PluginImpl {
}
