package taurus;

/**
 * The ApmInit built by ExtensionRegistry.ApmInitFactory.
 */
public class ApmInitImpl implements ApmInit, PluginImpl {
}
