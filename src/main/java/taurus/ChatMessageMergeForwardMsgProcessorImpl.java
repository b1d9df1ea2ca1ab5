package taurus;

/**
 * The ChatMessageMergeForwardMsgProcessor built by the registry's factory.
 */
public class ChatMessageMergeForwardMsgProcessorImpl implements ChatMessageMergeForwardMsgProcessor, PluginImpl {
}
