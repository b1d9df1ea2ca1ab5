package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The app's popup window: shown at the top of an activity, full width.
 */
public class DDPopupWindow extends PopupWindow {
    public DDPopupWindow() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the content at the top of the activity; false when the activity can't show it. */
    protected boolean showOnTop(Activity activity, View content) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return false;
        }
        setContentView(content);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        return true;
    }
}
