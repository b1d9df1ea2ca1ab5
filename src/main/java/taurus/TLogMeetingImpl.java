package taurus;

/**
 * The TLogMeeting built by the registry's factory.
 */
public class TLogMeetingImpl implements TLogMeeting, PluginImpl {
}
