package taurus;

/**
 * The LogInit built by ExtensionRegistry.LogInitFactory.
 */
public class LogInitImpl implements LogInit, PluginImpl {
}
