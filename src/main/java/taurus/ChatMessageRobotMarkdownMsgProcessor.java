package taurus;

/**
 * The extension point registered under "chat_message_robot_markdown_msg_processor".
 */
public interface ChatMessageRobotMarkdownMsgProcessor {
}
