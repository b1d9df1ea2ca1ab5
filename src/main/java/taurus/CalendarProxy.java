package taurus;

import java.util.Calendar;

/**
 * Hands out calendars in the device's time zone and locale.
 */
public final class CalendarProxy {

    private CalendarProxy() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
