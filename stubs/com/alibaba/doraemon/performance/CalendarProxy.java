// Stand-in for the base SDK's calendar pool: a calendar in the device's time zone and locale.
package com.alibaba.doraemon.performance;

import java.util.Calendar;

public final class CalendarProxy {
    private CalendarProxy() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
