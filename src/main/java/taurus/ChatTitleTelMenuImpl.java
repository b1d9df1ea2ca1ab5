package taurus;

/**
 * The ChatTitleTelMenu built by the registry's factory: the @RegisterPlugin class ChatTitleTelMenuPlugin.
 */
public class ChatTitleTelMenuImpl extends ChatTitleTelMenuPlugin implements ChatTitleTelMenu, PluginImpl {
}
