package taurus;

/**
 * The ChatMessageSpaceFolderMsgProcessor built by the registry's factory.
 */
public class ChatMessageSpaceFolderMsgProcessorImpl implements ChatMessageSpaceFolderMsgProcessor, PluginImpl {
}
