package taurus;

/**
 * The type ExtensionRegistry.GroupNoticePluginFactory builds; registerAll registers no key for it.
 */
public interface GroupNoticePlugin {
}
