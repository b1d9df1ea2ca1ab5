package taurus;

/**
 * The ChatSessionCustomMsgWindowHeader built by the registry's factory.
 */
public class ChatSessionCustomMsgWindowHeaderImpl implements ChatSessionCustomMsgWindowHeader, PluginImpl {
}
