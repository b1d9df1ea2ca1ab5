package taurus;

/**
 * The SlotView built by ExtensionRegistry.SlotViewFactory.
 */
public class SlotViewImpl implements SlotView, PluginImpl {
}
