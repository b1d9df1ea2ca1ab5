package taurus;

/**
 * The ChatMessageImageMsgProcessor built by the registry's factory.
 */
public class ChatMessageImageMsgProcessorImpl implements ChatMessageImageMsgProcessor, PluginImpl {
}
