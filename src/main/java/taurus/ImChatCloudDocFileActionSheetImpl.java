package taurus;

/**
 * The ImChatCloudDocFileActionSheet built by the registry's factory.
 */
public class ImChatCloudDocFileActionSheetImpl implements ImChatCloudDocFileActionSheet, PluginImpl {
}
