package com.alibaba.lightapp.runtime.mvp.contract;

import com.alibaba.lightapp.runtime.cache.OACalDailyItemCache;

import taurus.CalendarBean;

/**
 * The calendar widget's presenter and views.
 */
public interface CalendarWidgetContract {

    interface CalendarWidgetMVPPresenter {
        void getOACalendarInfo(CalendarBean calendarBean, CalendarWidgetFragmentMVPView view);

        OACalDailyItemCache getOACalDailyItemCache();
    }

    interface CalendarWidgetMVPView {
        void setPresenter(CalendarWidgetMVPPresenter presenter);
    }

    interface CalendarWidgetFragmentMVPView {
        /** The cache has new days to show. */
        void updateUI();
    }
}
