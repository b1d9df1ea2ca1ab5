package taurus;

import java.util.Calendar;

/**
 * Calendars for callers that make them under this name; see {@link CalendarUtils}.
 */
public final class CalendarFactory {
    private CalendarFactory() {
    }

    public static Calendar create() {
        return CalendarUtils.newCalendar();
    }
}
