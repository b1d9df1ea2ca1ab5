package taurus;

/**
 * The LinkPreviewRender built by ExtensionRegistry.LinkPreviewRenderFactory.
 */
public class LinkPreviewRenderImpl implements LinkPreviewRender, PluginImpl {
}
