package taurus;

import java.util.Calendar;

/**
 * Calendars in the device's time zone.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** Now, in the device's time zone. */
    public static Calendar newCalendar() {
        return Calendar.getInstance();
    }
}
