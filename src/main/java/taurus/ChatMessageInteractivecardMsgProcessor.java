package taurus;

/**
 * The extension point registered under "chat_message_interactivecard_msg_processor".
 */
public interface ChatMessageInteractivecardMsgProcessor {
}
