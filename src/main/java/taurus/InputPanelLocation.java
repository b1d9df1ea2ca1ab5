package taurus;

/**
 * The type ExtensionRegistry.InputPanelLocationFactory builds; registerAll registers no key for it.
 */
public interface InputPanelLocation {
}
