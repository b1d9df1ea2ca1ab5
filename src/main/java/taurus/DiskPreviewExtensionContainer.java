package taurus;

/**
 * The extension point registered under "disk_preview_extension_container".
 */
public interface DiskPreviewExtensionContainer {
}
