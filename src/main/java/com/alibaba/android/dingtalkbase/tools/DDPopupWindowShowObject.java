package com.alibaba.android.dingtalkbase.tools;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

/**
 * A request to show a popup of a kind (type) under a tag; its callback decides whether it shows,
 * builds it on the top activity and dismisses it.
 */
public class DDPopupWindowShowObject {
    /** Kinds of popups; one of each kind shows at a time. */
    public enum SHOW_TYPE {
        LIGHT_APP_DAKA
    }

    /** Builds and dismisses the popup. */
    public interface PopupCallback {
        boolean shouldShow(DDPopupWindowShowObject object);

        /** The popup shown on the activity (reusing the one given, which may be null); null when none. */
        DDPopupWindow show(Activity activity, DDPopupWindow popupWindow);

        void dismiss(DDPopupWindow popupWindow);
    }

    private SHOW_TYPE type;
    private String tag;
    private PopupCallback callback;

    public void setType(SHOW_TYPE type) {
        this.type = type;
    }

    public SHOW_TYPE getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    public PopupCallback getCallback() {
        return callback;
    }
}
