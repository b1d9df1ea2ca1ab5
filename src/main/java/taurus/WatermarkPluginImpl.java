package taurus;

/**
 * The WatermarkPlugin built by ExtensionRegistry.WatermarkPluginFactory2.
 */
public class WatermarkPluginImpl implements WatermarkPlugin, PluginImpl {
}
