package taurus;

/**
 * The ChatSessionlistWatermarkPlugin built by the registry's factory.
 */
public class ChatSessionlistWatermarkPluginImpl implements ChatSessionlistWatermarkPlugin, PluginImpl {
}
