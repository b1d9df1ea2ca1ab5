package taurus;

/**
 * The BottomMenuForward built by ExtensionRegistry.BottomMenuForwardFactory.
 */
public class BottomMenuForwardImpl implements BottomMenuForward, PluginImpl {
}
