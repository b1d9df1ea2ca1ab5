package taurus;

/**
 * The ChatMessageOaMsgProcessor built by the registry's factory.
 */
public class ChatMessageOaMsgProcessorImpl implements ChatMessageOaMsgProcessor, PluginImpl {
}
