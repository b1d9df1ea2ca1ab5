package taurus;

/**
 * The ChatMessageRobotActioncardMsgProcessor built by the registry's factory.
 */
public class ChatMessageRobotActioncardMsgProcessorImpl implements ChatMessageRobotActioncardMsgProcessor, PluginImpl {
}
