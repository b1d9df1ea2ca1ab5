package taurus;

import java.util.Calendar;

/**
 * Calendar grid arithmetic (month 0-based; weeks start on Sunday).
 */
public final class CalendarMath {
    private CalendarMath() {
    }

    /** How many cells of the week come before the day: 0 for a Sunday, 6 for a Saturday. */
    public static int getWeekOffset(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day);
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
