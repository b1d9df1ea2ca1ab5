package taurus;

/**
 * The ChatSessionCustomSessionTabHeader built by the registry's factory.
 */
public class ChatSessionCustomSessionTabHeaderImpl implements ChatSessionCustomSessionTabHeader, PluginImpl {
}
