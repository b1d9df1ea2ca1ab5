package taurus;

/**
 * The type ExtensionRegistry.InputPanelFileFactory builds; registerAll registers no key for it.
 */
public interface InputPanelFile {
}
