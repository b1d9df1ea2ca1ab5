package taurus;

import java.util.Calendar;

/**
 * Calendars for date arithmetic.
 */
public final class CalendarHelper {
    private CalendarHelper() {
    }

    /** A new calendar at the current time in the default time zone. */
    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
