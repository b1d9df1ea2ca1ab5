package taurus;

/**
 * The DiskPreviewExtensionContainer built by the registry's factory.
 */
public class DiskPreviewExtensionContainerImpl implements DiskPreviewExtensionContainer, PluginImpl {
}
