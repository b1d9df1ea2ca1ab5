package taurus;

/**
 * The FilePreview built by ExtensionRegistry.FilePreviewFactory.
 */
public class FilePreviewImpl implements FilePreview, PluginImpl {
}
