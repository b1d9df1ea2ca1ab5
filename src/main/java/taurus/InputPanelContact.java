package taurus;

/**
 * The type ExtensionRegistry.InputPanelContactFactory builds; registerAll registers no key for it.
 */
public interface InputPanelContact {
}
