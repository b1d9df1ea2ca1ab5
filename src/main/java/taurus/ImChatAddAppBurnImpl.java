package taurus;

/**
 * The ImChatAddAppBurn built by the registry's factory.
 */
public class ImChatAddAppBurnImpl implements ImChatAddAppBurn, PluginImpl {
}
