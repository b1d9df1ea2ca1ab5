package taurus;

/**
 * The ChatTextMessagePreSendPlugin built by the registry's factory.
 */
public class ChatTextMessagePreSendPluginImpl implements ChatTextMessagePreSendPlugin, PluginImpl {
}
