package taurus;

/**
 * The DocumentPreview built by ExtensionRegistry.DocumentPreviewFactory.
 */
public class DocumentPreviewImpl implements DocumentPreview, PluginImpl {
}
