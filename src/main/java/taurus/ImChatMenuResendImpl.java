package taurus;

/**
 * The ImChatMenuResend built by the registry's factory.
 */
public class ImChatMenuResendImpl implements ImChatMenuResend, PluginImpl {
}
