package taurus;

/**
 * The ChatSessionCustomTabListLoader built by the registry's factory.
 */
public class ChatSessionCustomTabListLoaderImpl implements ChatSessionCustomTabListLoader, PluginImpl {
}
