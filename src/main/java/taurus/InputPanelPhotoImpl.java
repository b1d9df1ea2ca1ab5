package taurus;

/**
 * The InputPanelPhoto built by ExtensionRegistry.InputPanelPhotoFactory.
 */
public class InputPanelPhotoImpl implements InputPanelPhoto, PluginImpl {
}
