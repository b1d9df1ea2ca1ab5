package taurus;

/**
 * The extension point registered under "chat_message_merge_forward_msg_processor".
 */
public interface ChatMessageMergeForwardMsgProcessor {
}
