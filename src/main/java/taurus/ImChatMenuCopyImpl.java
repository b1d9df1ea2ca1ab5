package taurus;

/**
 * The ImChatMenuCopy built by the registry's factory.
 */
public class ImChatMenuCopyImpl implements ImChatMenuCopy, PluginImpl {
}
