package taurus;

/**
 * The ChatSessionCustomSearchHeader built by the registry's factory.
 */
public class ChatSessionCustomSearchHeaderImpl implements ChatSessionCustomSearchHeader, PluginImpl {
}
