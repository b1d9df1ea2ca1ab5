package taurus;

/**
 * The ImSessionMenuNavConversationSettings built by the registry's factory.
 */
public class ImSessionMenuNavConversationSettingsImpl implements ImSessionMenuNavConversationSettings, PluginImpl {
}
