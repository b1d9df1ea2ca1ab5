package taurus;

/**
 * The ChatMessageGeoMsgProcessor built by the registry's factory.
 */
public class ChatMessageGeoMsgProcessorImpl implements ChatMessageGeoMsgProcessor, PluginImpl {
}
