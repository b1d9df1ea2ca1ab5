package taurus;

/**
 * The ChatPicPreviewInterceptPlugin built by the registry's factory.
 */
public class ChatPicPreviewInterceptPluginImpl implements ChatPicPreviewInterceptPlugin, PluginImpl {
}
