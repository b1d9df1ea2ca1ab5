package taurus;

/**
 * The type ExtensionRegistry.MeetingLogFactory2 builds; registerAll registers no key for it.
 */
public interface MeetingLog {
}
