package taurus;

/**
 * The InputPanelCamera built by ExtensionRegistry.InputPanelCameraFactory.
 */
public class InputPanelCameraImpl implements InputPanelCamera, PluginImpl {
}
