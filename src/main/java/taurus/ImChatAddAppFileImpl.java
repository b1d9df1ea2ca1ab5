package taurus;

/**
 * The ImChatAddAppFile built by the registry's factory.
 */
public class ImChatAddAppFileImpl implements ImChatAddAppFile, PluginImpl {
}
