package taurus;

/**
 * The type ExtensionRegistry.MeetingRecordFactory builds; registerAll registers no key for it.
 */
public interface MeetingRecord {
}
