package taurus;

/**
 * The extension point registered under "chat_message_ding_msg_processor".
 */
public interface ChatMessageDingMsgProcessor {
}
