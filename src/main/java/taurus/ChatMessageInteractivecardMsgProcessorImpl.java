package taurus;

/**
 * The ChatMessageInteractivecardMsgProcessor built by the registry's factory.
 */
public class ChatMessageInteractivecardMsgProcessorImpl implements ChatMessageInteractivecardMsgProcessor, PluginImpl {
}
