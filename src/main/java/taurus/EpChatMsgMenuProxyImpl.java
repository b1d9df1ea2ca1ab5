package taurus;

/**
 * The EpChatMsgMenuProxy built by the registry's factory.
 */
public class EpChatMsgMenuProxyImpl implements EpChatMsgMenuProxy, PluginImpl {
}
