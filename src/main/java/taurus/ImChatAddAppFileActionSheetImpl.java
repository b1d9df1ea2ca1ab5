package taurus;

/**
 * The ImChatAddAppFileActionSheet built by the registry's factory.
 */
public class ImChatAddAppFileActionSheetImpl implements ImChatAddAppFileActionSheet, PluginImpl {
}
