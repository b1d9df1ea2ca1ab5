package taurus;

/**
 * The BottomMenuDelete built by ExtensionRegistry.BottomMenuDeleteFactory2.
 */
public class BottomMenuDeleteImpl implements BottomMenuDelete, PluginImpl {
}
