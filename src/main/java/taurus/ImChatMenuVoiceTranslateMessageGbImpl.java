package taurus;

/**
 * The ImChatMenuVoiceTranslateMessageGb built by the registry's factory.
 */
public class ImChatMenuVoiceTranslateMessageGbImpl implements ImChatMenuVoiceTranslateMessageGb, PluginImpl {
}
