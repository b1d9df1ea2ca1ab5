package taurus;

/**
 * The MeetingRecord built by ExtensionRegistry.MeetingRecordFactory.
 */
public class MeetingRecordImpl implements MeetingRecord, PluginImpl {
}
