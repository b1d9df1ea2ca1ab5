package taurus;

/**
 * The ChatMessageCallResultMsgProcessor built by the registry's factory.
 */
public class ChatMessageCallResultMsgProcessorImpl implements ChatMessageCallResultMsgProcessor, PluginImpl {
}
