package taurus;

/**
 * The ImChatAddAppCamera built by the registry's factory.
 */
public class ImChatAddAppCameraImpl implements ImChatAddAppCamera, PluginImpl {
}
