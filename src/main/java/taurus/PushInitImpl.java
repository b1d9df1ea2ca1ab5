package taurus;

/**
 * The PushInit built by ExtensionRegistry.PushInitFactory.
 */
public class PushInitImpl implements PushInit, PluginImpl {
}
