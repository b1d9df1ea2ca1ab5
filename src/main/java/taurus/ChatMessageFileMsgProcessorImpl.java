package taurus;

/**
 * The ChatMessageFileMsgProcessor built by the registry's factory.
 */
public class ChatMessageFileMsgProcessorImpl implements ChatMessageFileMsgProcessor, PluginImpl {
}
