package taurus;

/**
 * The ChatMessageReplyMsgProcessor built by the registry's factory.
 */
public class ChatMessageReplyMsgProcessorImpl implements ChatMessageReplyMsgProcessor, PluginImpl {
}
