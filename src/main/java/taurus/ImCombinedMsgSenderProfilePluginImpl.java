package taurus;

/**
 * The ImCombinedMsgSenderProfilePlugin built by the registry's factory.
 */
public class ImCombinedMsgSenderProfilePluginImpl implements ImCombinedMsgSenderProfilePlugin, PluginImpl {
}
