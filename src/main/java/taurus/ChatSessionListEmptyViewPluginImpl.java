package taurus;

/**
 * The ChatSessionListEmptyViewPlugin built by the registry's factory.
 */
public class ChatSessionListEmptyViewPluginImpl implements ChatSessionListEmptyViewPlugin, PluginImpl {
}
