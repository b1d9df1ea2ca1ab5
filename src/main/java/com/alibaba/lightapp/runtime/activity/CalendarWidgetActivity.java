/*
 * Builds its whole layout in code in onCreate: date pickers chosen by style, an item list and an
 * OK button, all in a scroll view. The presenter, built from the corp id and business types, fills
 * a per-day cache. updateUI reads that cache for the month shown by the first date picker, and
 * showMonth asks for that month at start and on each date change. choose turns the pickers into
 * local-time millis and finishes with RESULT_OK.
 */
package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.lightapp.runtime.mvp.contract.CalendarWidgetContract;
import com.alibaba.lightapp.runtime.mvp.presenter.CalendarWidgetPresent;
import com.alibaba.taurus.cpic.R;

import java.util.Calendar;

import taurus.CalendarBean;
import taurus.CalendarMath;

/**
 * The calendar picker a page opens: a half day (style 1), one day (2), an interval of days (3)
 * or a day and time (4). Its result is "chosen" (or "start" and "end") in ms. Under the picker it
 * lists the days of the shown month that the company's calendar ("corpId", "bizTypes") has items on.
 */
public class CalendarWidgetActivity extends Activity implements CalendarWidgetContract.CalendarWidgetMVPView,
        CalendarWidgetContract.CalendarWidgetFragmentMVPView {
    public static final int STYLE_HALF_DAY = 1;
    public static final int STYLE_ONE_DAY = 2;
    public static final int STYLE_INTERVAL = 3;
    public static final int STYLE_DATE_TIME = 4;

    private int mStyle;
    private DatePicker mDate;
    private DatePicker mEndDate;
    private TimePicker mTime;
    private RadioButton mAfternoon;
    private CalendarWidgetContract.CalendarWidgetMVPPresenter mPresenter;
    private TextView mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // Any style value other than 1, 3 or 4 gets the one-day layout, which is a date picker
        // alone.
        mStyle = in.getIntExtra("calendar_widget_style", STYLE_ONE_DAY);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        long now = System.currentTimeMillis();
        // Interval mode has two pickers, each defaulting to now when its extra is missing.
        if (mStyle == STYLE_INTERVAL) {
            content.addView(label(R.string.rplug_calendar_start));
            mDate = datePicker(in.getLongExtra("defaultStart", now));
            content.addView(mDate);
            content.addView(label(R.string.rplug_calendar_end));
            mEndDate = datePicker(in.getLongExtra("defaultEnd", now));
            content.addView(mEndDate);
        } else {
            long def = in.getLongExtra("default", now);
            mDate = datePicker(def);
            content.addView(mDate);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(def);
            if (mStyle == STYLE_HALF_DAY) {
                RadioGroup group = new RadioGroup(this);
                RadioButton morning = new RadioButton(this);
                morning.setText(R.string.rplug_calendar_morning);
                mAfternoon = new RadioButton(this);
                mAfternoon.setText(R.string.rplug_calendar_afternoon);
                group.addView(morning);
                group.addView(mAfternoon);
                (c.get(Calendar.HOUR_OF_DAY) < 12 ? morning : mAfternoon).setChecked(true);
                content.addView(group);
            } else if (mStyle == STYLE_DATE_TIME) {
                mTime = new TimePicker(this);
                mTime.setIs24HourView(true);
                // Shows the default's hour and minute in 24-hour form; seconds are dropped.
                mTime.setHour(c.get(Calendar.HOUR_OF_DAY));
                mTime.setMinute(c.get(Calendar.MINUTE));
                content.addView(mTime);
            }
        }
        mItems = new TextView(this);
        content.addView(mItems);
        // The presenter object is not kept here; showMonth below uses mPresenter, which only
        // setPresenter assigns, so setPresenter must have been called back by this point.
        new CalendarWidgetPresent(in.getStringExtra("corpId"), in.getIntArrayExtra("bizTypes"), this);
        // Only the first (start) picker drives the listed month; moving an interval's end picker
        // changes nothing in the list.
        mDate.setOnDateChangedListener((view, year, month, day) -> showMonth());
        showMonth();
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> choose());
        content.addView(ok);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    @Override
    public void setPresenter(CalendarWidgetContract.CalendarWidgetMVPPresenter presenter) {
        mPresenter = presenter;
    }

    /** Fetches the company's calendar of the shown month (those not yet fetched) and lists it. */
    private void showMonth() {
        // Day 1 stands for the whole month; updateUI then lists what is already cached, before any
        // fetch answers.
        mPresenter.getOACalendarInfo(new CalendarBean(mDate.getYear(), mDate.getMonth(), 1), this);
        updateUI();
    }

    /** The shown month's days that have calendar items. */
    @Override
    public void updateUI() {
        StringBuilder days = new StringBuilder();
        int year = mDate.getYear();
        int month = mDate.getMonth();
        // month is zero-based, as DatePicker gives it; days run from 1 to the month's length.
        for (int day = 1; day <= CalendarMath.getDaysInMonth(year, month); day++) {
            if (mPresenter.getOACalDailyItemCache().query(new CalendarBean(year, month, day)) != null) {
                // Prints month + 1: March 2024 with items on days 5 and 12 gives "2024-3-5,
                // 2024-3-12".
                days.append(days.length() == 0 ? "" : ", ").append(year).append('-').append(month + 1).append('-').append(day);
            }
        }
        // With no days the text stays empty rather than showing the label.
        mItems.setText(days.length() == 0 ? "" : getString(R.string.rplug_calendar_items, days));
    }

    private TextView label(int text) {
        TextView t = new TextView(this);
        t.setText(text);
        return t;
    }

    private DatePicker datePicker(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        DatePicker picker = new DatePicker(this);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    private static Calendar dayOf(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, so the result is local midnight of the picked day with no time
        // carried over from now.
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c;
    }

    /** Answers the chosen day (at 12:00 for an afternoon, at the chosen time for style 4). */
    void choose() {
        Intent data = new Intent();
        Calendar day = dayOf(mDate);
        if (mStyle == STYLE_INTERVAL) {
            long start = day.getTimeInMillis();
            long end = dayOf(mEndDate).getTimeInMillis();
            // The pickers may be set in either order: start is the earlier midnight and end the
            // later, and both may be the same day.
            data.putExtra("start", Math.min(start, end));
            data.putExtra("end", Math.max(start, end));
        } else {
            if (mStyle == STYLE_HALF_DAY && mAfternoon.isChecked()) {
                // A morning keeps 00:00 of the day; an afternoon becomes 12:00.
                day.set(Calendar.HOUR_OF_DAY, 12);
            } else if (mStyle == STYLE_DATE_TIME) {
                // Picking 2024-3-5 and 9:30 gives local 2024-3-5 09:30:00.000 in ms.
                day.set(Calendar.HOUR_OF_DAY, mTime.getHour());
                day.set(Calendar.MINUTE, mTime.getMinute());
            }
            data.putExtra("chosen", day.getTimeInMillis());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
