package taurus;

/**
 * The InputPanelLocation built by ExtensionRegistry.InputPanelLocationFactory.
 */
public class InputPanelLocationImpl implements InputPanelLocation, PluginImpl {
}
