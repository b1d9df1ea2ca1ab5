package taurus;

/**
 * The ChatMessageTextMsgProcessor built by the registry's factory.
 */
public class ChatMessageTextMsgProcessorImpl implements ChatMessageTextMsgProcessor, PluginImpl {
}
