package taurus;

/**
 * The ChatMessageSystemMsgProcessor built by the registry's factory.
 */
public class ChatMessageSystemMsgProcessorImpl implements ChatMessageSystemMsgProcessor, PluginImpl {
}
