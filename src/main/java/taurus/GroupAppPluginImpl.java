package taurus;

/**
 * The GroupAppPlugin built by ExtensionRegistry.GroupAppPluginFactory.
 */
public class GroupAppPluginImpl implements GroupAppPlugin, PluginImpl {
}
