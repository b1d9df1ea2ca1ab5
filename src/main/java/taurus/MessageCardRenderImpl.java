package taurus;

/**
 * The MessageCardRender built by ExtensionRegistry.MessageCardRenderFactory.
 */
public class MessageCardRenderImpl implements MessageCardRender, PluginImpl {
}
