package taurus;

/**
 * The extension point registered under "chat_message_audio_msg_processor".
 */
public interface ChatMessageAudioMsgProcessor {
}
