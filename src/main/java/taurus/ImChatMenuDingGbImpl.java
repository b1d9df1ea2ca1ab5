package taurus;

/**
 * The ImChatMenuDingGb built by the registry's factory.
 */
public class ImChatMenuDingGbImpl implements ImChatMenuDingGb, PluginImpl {
}
