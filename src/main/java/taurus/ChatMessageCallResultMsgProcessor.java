package taurus;

/**
 * The extension point registered under "chat_message_call_result_msg_processor".
 */
public interface ChatMessageCallResultMsgProcessor {
}
