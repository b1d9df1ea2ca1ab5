package taurus;

/**
 * The ChatMessageNamecardMsgProcessor built by the registry's factory.
 */
public class ChatMessageNamecardMsgProcessorImpl implements ChatMessageNamecardMsgProcessor, PluginImpl {
}
