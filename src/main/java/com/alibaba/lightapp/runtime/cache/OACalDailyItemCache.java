package com.alibaba.lightapp.runtime.cache;

import com.alibaba.lightapp.runtime.idl.object.OACalDailyItemObject;

import java.util.HashMap;
import java.util.Map;

import taurus.CalendarBean;

/**
 * The OA calendar's daily items by day; a newer item of a day replaces the older one.
 */
public class OACalDailyItemCache {
    private final Map<CalendarBean, OACalDailyItemObject> mItems = new HashMap<>();

    public synchronized void merge(CalendarBean day, OACalDailyItemObject item) {
        if (day != null && item != null) {
            mItems.put(new CalendarBean(day.getYear(), day.getMonth(), day.getDay()), item);
        }
    }

    public synchronized OACalDailyItemObject query(CalendarBean day) {
        return day == null ? null : mItems.get(day);
    }

    public synchronized int size() {
        return mItems.size();
    }
}
