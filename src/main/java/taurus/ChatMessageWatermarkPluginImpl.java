package taurus;

/**
 * The ChatMessageWatermarkPlugin built by the registry's factory.
 */
public class ChatMessageWatermarkPluginImpl implements ChatMessageWatermarkPlugin, PluginImpl {
}
