package taurus;

/**
 * The RichTextRender built by ExtensionRegistry.RichTextRenderFactory.
 */
public class RichTextRenderImpl implements RichTextRender, PluginImpl {
}
