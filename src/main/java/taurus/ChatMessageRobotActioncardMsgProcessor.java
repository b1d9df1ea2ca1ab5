package taurus;

/**
 * The extension point registered under "chat_message_robot_actioncard_msg_processor".
 */
public interface ChatMessageRobotActioncardMsgProcessor {
}
