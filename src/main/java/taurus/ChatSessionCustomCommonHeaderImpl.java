package taurus;

/**
 * The ChatSessionCustomCommonHeader built by the registry's factory.
 */
public class ChatSessionCustomCommonHeaderImpl implements ChatSessionCustomCommonHeader, PluginImpl {
}
