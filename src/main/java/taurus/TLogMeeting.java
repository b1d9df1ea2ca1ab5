package taurus;

/**
 * The extension point registered under "tLogMeetingImpl".
 */
public interface TLogMeeting {
}
