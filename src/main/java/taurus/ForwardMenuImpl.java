package taurus;

/**
 * The ForwardMenu built by ExtensionRegistry.ForwardMenuFactory.
 */
public class ForwardMenuImpl implements ForwardMenu, PluginImpl {
}
