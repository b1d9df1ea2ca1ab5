package taurus;

/**
 * The GroupMemberPlugin built by ExtensionRegistry.GroupMemberPluginFactory.
 */
public class GroupMemberPluginImpl implements GroupMemberPlugin, PluginImpl {
}
