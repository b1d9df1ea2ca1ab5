package taurus;

/**
 * The ReadReceiptPlugin built by ExtensionRegistry.ReadReceiptPluginFactory.
 */
public class ReadReceiptPluginImpl implements ReadReceiptPlugin, PluginImpl {
}
