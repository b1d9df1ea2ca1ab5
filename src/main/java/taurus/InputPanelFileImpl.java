package taurus;

/**
 * The InputPanelFile built by ExtensionRegistry.InputPanelFileFactory.
 */
public class InputPanelFileImpl implements InputPanelFile, PluginImpl {
}
