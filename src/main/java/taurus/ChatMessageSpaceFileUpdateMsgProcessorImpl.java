package taurus;

/**
 * The ChatMessageSpaceFileUpdateMsgProcessor built by the registry's factory.
 */
public class ChatMessageSpaceFileUpdateMsgProcessorImpl implements ChatMessageSpaceFileUpdateMsgProcessor, PluginImpl {
}
