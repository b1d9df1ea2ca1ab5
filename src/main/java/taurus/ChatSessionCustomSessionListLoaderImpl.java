package taurus;

/**
 * The ChatSessionCustomSessionListLoader built by the registry's factory.
 */
public class ChatSessionCustomSessionListLoaderImpl implements ChatSessionCustomSessionListLoader, PluginImpl {
}
