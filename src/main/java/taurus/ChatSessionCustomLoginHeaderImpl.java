package taurus;

/**
 * The ChatSessionCustomLoginHeader built by the registry's factory.
 */
public class ChatSessionCustomLoginHeaderImpl implements ChatSessionCustomLoginHeader, PluginImpl {
}
