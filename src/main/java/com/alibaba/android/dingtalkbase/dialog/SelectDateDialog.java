/*
 * Builds an AlertDialog around a date picker and, when time is shown, a 24-hour time picker, both
 * preset from the default millis. The setters must run before show(), which reads the fields while
 * it builds the dialog. OK reports the picked instant through millisOf. The Cancel button and a
 * back press or outside touch report a cancel, and the optional clear button reports onClearTime.
 */
package com.alibaba.android.dingtalkbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a day, and a time of day on the given minute interval when the time is shown.
 */
public class SelectDateDialog {
    /** The minute step of the time. */
    public enum INTERVAL {
        ONE(1), FIVE(5), TEN(10), FIFTEEN(15), THIRTY(30), SIXTY(60);

        public final int minutes;

        INTERVAL(int minutes) {
            this.minutes = minutes;
        }

        /** The interval of so many minutes; one minute for any other value. */
        public static INTERVAL fromValue(int minutes) {
            for (INTERVAL i : values()) {
                if (i.minutes == minutes) {
                    return i;
                }
            }
            // A minute count with no matching step, such as 7, falls back to ONE, so the time is
            // not rounded.
            return ONE;
        }
    }

    public interface OnDateSelectListener {
        void onDateSelectCanceled();

        void onDateSelected(long millis);

        void onClearTime();
    }

    private final Context mContext;
    private final INTERVAL mInterval;
    private boolean mClearable = true;
    private boolean mShowTime = true;
    /**
     * Taken when the object is built, not when the dialog is shown; setDefaultMillis replaces it.
     */
    private long mDefaultMillis = System.currentTimeMillis();
    private OnDateSelectListener mListener;
    private AlertDialog mDialog;

    public SelectDateDialog(Context context, INTERVAL interval) {
        mContext = context;
        // A null interval also means one-minute steps, so millisOf always has a positive step to
        // divide by.
        mInterval = interval == null ? INTERVAL.ONE : interval;
    }

    public void setClearable(boolean clearable) {
        mClearable = clearable;
    }

    /** The interval is fixed to the one given; the dialog offers no switch. */
    public void setIntervalSwitchable(boolean switchable) {
    }

    public void setShowTime(boolean showTime) {
        mShowTime = showTime;
    }

    public void setDefaultMillis(long millis) {
        mDefaultMillis = millis;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mDefaultMillis);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker date = new DatePicker(mContext);
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        content.addView(date);
        // The time picker is built and preset even when hidden; millisOf reads it only when
        // mShowTime is set.
        final TimePicker time = new TimePicker(mContext);
        time.setIs24HourView(true);
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        if (mShowTime) {
            content.addView(time);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (mListener != null) {
                        mListener.onDateSelected(millisOf(date, time));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (mListener != null) {
                        mListener.onDateSelectCanceled();
                    }
                })
                .setOnCancelListener(d -> {
                    // A back press or outside touch cancels the dialog, while the Cancel button
                    // only dismisses it, so both paths must report the cancel.
                    if (mListener != null) {
                        mListener.onDateSelectCanceled();
                    }
                });
        // The clear button is there unless setClearable(false) was called before show().
        if (mClearable) {
            builder.setNeutralButton(com.alibaba.taurus.cpic.R.string.rplug_clear, (d, w) -> {
                if (mListener != null) {
                    mListener.onClearTime();
                }
            });
        }
        // Each show() builds a new dialog and keeps the latest one in mDialog.
        mDialog = builder.show();
    }

    /** The chosen day, at the chosen time rounded down to the interval (midnight without time). */
    private long millisOf(DatePicker date, TimePicker time) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so seconds and milliseconds are 0, and without time the
        // result is midnight in the default time zone.
        c.clear();
        c.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
        if (mShowTime) {
            c.set(Calendar.HOUR_OF_DAY, time.getHour());
            // Rounds the minute down to the step: with THIRTY, 45 gives 45 / 30 * 30 = 30, and
            // with SIXTY any minute gives 0. The result never exceeds the picked minute, so % 60
            // leaves it unchanged.
            c.set(Calendar.MINUTE, time.getMinute() / mInterval.minutes * mInterval.minutes % 60);
        }
        return c.getTimeInMillis();
    }
}
