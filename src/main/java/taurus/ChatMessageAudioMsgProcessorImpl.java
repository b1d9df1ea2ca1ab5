package taurus;

/**
 * The ChatMessageAudioMsgProcessor built by the registry's factory.
 */
public class ChatMessageAudioMsgProcessorImpl implements ChatMessageAudioMsgProcessor, PluginImpl {
}
