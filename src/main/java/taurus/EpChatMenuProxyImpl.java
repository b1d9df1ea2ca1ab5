package taurus;

/**
 * The EpChatMenuProxy built by the registry's factory.
 */
public class EpChatMenuProxyImpl implements EpChatMenuProxy, PluginImpl {
}
