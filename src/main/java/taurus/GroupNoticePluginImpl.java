package taurus;

/**
 * The GroupNoticePlugin built by ExtensionRegistry.GroupNoticePluginFactory.
 */
public class GroupNoticePluginImpl implements GroupNoticePlugin, PluginImpl {
}
