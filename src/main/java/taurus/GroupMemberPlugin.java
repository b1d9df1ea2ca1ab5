package taurus;

/**
 * The type ExtensionRegistry.GroupMemberPluginFactory builds; registerAll registers no key for it.
 */
public interface GroupMemberPlugin {
}
