package taurus;

/**
 * The ReplyMenu built by ExtensionRegistry.ReplyMenuFactory.
 */
public class ReplyMenuImpl implements ReplyMenu, PluginImpl {
}
