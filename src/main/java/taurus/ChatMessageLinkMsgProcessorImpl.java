package taurus;

/**
 * The ChatMessageLinkMsgProcessor built by the registry's factory.
 */
public class ChatMessageLinkMsgProcessorImpl implements ChatMessageLinkMsgProcessor, PluginImpl {
}
