package taurus;

/**
 * The type ExtensionRegistry.InputPanelPhotoFactory builds; registerAll registers no key for it.
 */
public interface InputPanelPhoto {
}
