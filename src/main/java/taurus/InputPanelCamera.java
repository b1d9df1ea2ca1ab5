package taurus;

/**
 * The type ExtensionRegistry.InputPanelCameraFactory builds; registerAll registers no key for it.
 */
public interface InputPanelCamera {
}
