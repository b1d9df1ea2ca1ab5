package taurus;

/**
 * The InputPanelContact built by ExtensionRegistry.InputPanelContactFactory.
 */
public class InputPanelContactImpl implements InputPanelContact, PluginImpl {
}
