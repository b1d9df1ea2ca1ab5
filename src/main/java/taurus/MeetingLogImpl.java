package taurus;

/**
 * The MeetingLog built by ExtensionRegistry.MeetingLogFactory2.
 */
public class MeetingLogImpl implements MeetingLog, PluginImpl {
}
