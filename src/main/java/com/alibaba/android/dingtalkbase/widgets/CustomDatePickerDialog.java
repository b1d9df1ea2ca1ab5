package com.alibaba.android.dingtalkbase.widgets;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker dialog whose months count from 1.
 */
public class CustomDatePickerDialog {
    /** Hears the chosen date; month counts from 1. */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }

    private final DatePickerDialog mDialog;
    private OnDateSetListener mListener;

    /** Opens on the given date; month counts from 1. */
    public CustomDatePickerDialog(Context context, int year, int month, int day) {
        mDialog = new DatePickerDialog(context, (view, y, m, d) -> {
            if (mListener != null) {
                mListener.onDateSet(y, m + 1, d);
            }
        }, year, month - 1, day);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
