package taurus;

/**
 * The CopyMenu built by ExtensionRegistry.CopyMenuFactory2.
 */
public class CopyMenuImpl implements CopyMenu, PluginImpl {
}
