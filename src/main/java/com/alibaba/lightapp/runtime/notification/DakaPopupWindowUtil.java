/*
 * Keeps one process-wide instance whose map links each corp to the tag of the popup it last asked
 * to show. A show registers a request with the popup manager; the request's callback builds or
 * reuses a DakaPopupWindow on the activity it is given. A dismissal looks up the corp's tag and
 * asks the manager to close that tag.
 */
package com.alibaba.lightapp.runtime.notification;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.lightapp.runtime.location.auto.CheckInNotifyObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taurus.PopupWindowManager;

/**
 * The fast check-in popups: one per corp at a time, shown through {@link PopupWindowManager} on
 * the top activity (a newer one replaces the shown one).
 */
public final class DakaPopupWindowUtil {
    private static final DakaPopupWindowUtil INSTANCE = new DakaPopupWindowUtil();

    /** The tag of the popup shown for each corp. */
    private final Map<String, String> tags = new ConcurrentHashMap<>();

    private DakaPopupWindowUtil() {
    }

    public static DakaPopupWindowUtil getInstance() {
        return INSTANCE;
    }

    public void showPopupWindow(int type, long orgId, int iconRes, int colorRes, String corpId, String text) {
        showPopupWindow(type, orgId, iconRes, colorRes, corpId, text, null, null, null);
    }

    public void showPopupWindow(final int type, long orgId, final int iconRes, final int colorRes, final String corpId,
                                final String title, final String desc, final List<DakaPopupAction> actions,
                                CheckInNotifyObject notify) {
        // The nanosecond clock gives every request its own tag; for example, type 2 and corp "c1"
        // give "2_c1_" followed by the clock value. Putting the tag replaces any earlier one for
        // the corp, so only the latest tag can be dismissed by corp.
        final String tag = type + "_" + corpId + "_" + System.nanoTime();
        // A null corp id is stored under the empty-string key, because ConcurrentHashMap rejects
        // null keys; dismissPopupWindow maps null the same way.
        tags.put(corpId == null ? "" : corpId, tag);
        DDPopupWindowShowObject object = new DDPopupWindowShowObject();
        object.setType(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA);
        object.setTag(tag);
        object.setCallback(new DDPopupWindowShowObject.PopupCallback() {
            @Override
            public boolean shouldShow(DDPopupWindowShowObject o) {
                return true;
            }

            @Override
            public DDPopupWindow show(Activity activity, DDPopupWindow popupWindow) {
                if (activity == null) {
                    RuntimeTrace.trace("attendance", "DakaPopupWindowUtil", "no activity for popup ", type);
                    return null;
                }
                // A window handed back by the manager is reused when it is a DakaPopupWindow. The
                // settings hint and url line are never shown through this path.
                DakaPopupWindow window = popupWindow instanceof DakaPopupWindow ? (DakaPopupWindow) popupWindow : new DakaPopupWindow();
                window.show(activity, iconRes, colorRes, title, desc, false, null, actions);
                return window;
            }

            @Override
            public void dismiss(DDPopupWindow popupWindow) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        PopupWindowManager.getInstance().show(object);
    }

    /** Closes the corp's popup. */
    public void dismissPopupWindow(String corpId) {
        String tag = tags.remove(corpId == null ? "" : corpId);
        if (tag != null) {
            PopupWindowManager.getInstance().dismiss(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA, tag);
        }
    }

    /** Closes every corp's popup. */
    public void clearPopupWindow() {
        // The key view of a ConcurrentHashMap allows removal during iteration, so
        // dismissPopupWindow can remove each corp's entry inside this loop.
        for (String corpId : tags.keySet()) {
            dismissPopupWindow(corpId);
        }
    }
}
