package taurus;

/**
 * The extension point registered under "chat_message_image_msg_processor".
 */
public interface ChatMessageImageMsgProcessor {
}
