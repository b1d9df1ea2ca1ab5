package taurus;

/**
 * The ChatMessageSpaceFileMsgProcessor built by the registry's factory.
 */
public class ChatMessageSpaceFileMsgProcessorImpl implements ChatMessageSpaceFileMsgProcessor, PluginImpl {
}
