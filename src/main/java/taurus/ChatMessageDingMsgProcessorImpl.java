package taurus;

/**
 * The ChatMessageDingMsgProcessor built by the registry's factory.
 */
public class ChatMessageDingMsgProcessorImpl implements ChatMessageDingMsgProcessor, PluginImpl {
}
