package taurus;

/**
 * The ChatMessageVideoMsgProcessor built by the registry's factory.
 */
public class ChatMessageVideoMsgProcessorImpl implements ChatMessageVideoMsgProcessor, PluginImpl {
}
