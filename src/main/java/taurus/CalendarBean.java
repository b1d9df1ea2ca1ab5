package taurus;

import java.util.Calendar;

/**
 * A day of the calendar grid (month 0-based, as in {@link Calendar}). Days outside the month
 * roll over to the neighbouring month, so day 0 of March is the last day of February.
 */
public class CalendarBean {
    private int year;
    private int month;
    private int day;

    public CalendarBean(int year, int month, int day) {
        set(year, month, day);
    }

    public void set(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_MONTH, day - 1);
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarBean)) {
            return false;
        }
        CalendarBean other = (CalendarBean) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
