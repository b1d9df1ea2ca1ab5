package taurus;

/**
 * The type ExtensionRegistry.VideoCallMenuFactory builds; registerAll registers no key for it.
 */
public interface VideoCallMenu {
}
