package taurus;

/**
 * The extension point registered under "chat_message_video_msg_processor".
 */
public interface ChatMessageVideoMsgProcessor {
}
