package taurus;

/**
 * The MoreMenu built by ExtensionRegistry.MoreMenuFactory2.
 */
public class MoreMenuImpl implements MoreMenu, PluginImpl {
}
