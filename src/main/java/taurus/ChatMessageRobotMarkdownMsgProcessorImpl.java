package taurus;

/**
 * The ChatMessageRobotMarkdownMsgProcessor built by the registry's factory.
 */
public class ChatMessageRobotMarkdownMsgProcessorImpl implements ChatMessageRobotMarkdownMsgProcessor, PluginImpl {
}
