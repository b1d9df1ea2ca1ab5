package taurus;

/**
 * The extension point registered under "im_chat_menu_voice_translate_message_gb".
 */
public interface ImChatMenuVoiceTranslateMessageGb {
}
