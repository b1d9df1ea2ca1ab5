package taurus;

/**
 * The ImChatMenuResendGb built by the registry's factory.
 */
public class ImChatMenuResendGbImpl implements ImChatMenuResendGb, PluginImpl {
}
