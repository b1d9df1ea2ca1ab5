package taurus;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows popups on the top activity, one per kind: a new one of a kind replaces the one shown
 * (reusing its window), and a dismiss closes it only while its tag is the current one. All on the
 * main thread.
 */
public final class PopupWindowManager {
    private static final PopupWindowManager INSTANCE = new PopupWindowManager();

    private static final class Shown {
        final DDPopupWindowShowObject object;
        final DDPopupWindow window;

        Shown(DDPopupWindowShowObject object, DDPopupWindow window) {
            this.object = object;
            this.window = window;
        }
    }

    private final Map<DDPopupWindowShowObject.SHOW_TYPE, Shown> shown = new EnumMap<>(DDPopupWindowShowObject.SHOW_TYPE.class);

    private PopupWindowManager() {
    }

    public static PopupWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(final DDPopupWindowShowObject object) {
        if (object == null || object.getCallback() == null || object.getType() == null) {
            return;
        }
        MainHandler.getHandler().post(() -> {
            if (!object.getCallback().shouldShow(object)) {
                return;
            }
            Shown before = shown.get(object.getType());
            Activity top = ContextHolder.getCurrentActivity();
            DDPopupWindow reuse = before == null ? null : before.window;
            DDPopupWindow window = object.getCallback().show(top, reuse);
            if (before != null && before.window != null && before.window != window) {
                before.object.getCallback().dismiss(before.window);
            }
            if (window == null) {
                shown.remove(object.getType());
            } else {
                shown.put(object.getType(), new Shown(object, window));
            }
        });
    }

    /** Closes the popup of the kind if the tag is the one shown. */
    public void dismiss(final DDPopupWindowShowObject.SHOW_TYPE type, final String tag) {
        MainHandler.getHandler().post(() -> {
            Shown s = shown.get(type);
            if (s != null && (tag == null || tag.equals(s.object.getTag()))) {
                shown.remove(type);
                s.object.getCallback().dismiss(s.window);
            }
        });
    }

    /** The popup of the kind shown now, or null. */
    public DDPopupWindow getShowing(DDPopupWindowShowObject.SHOW_TYPE type) {
        Shown s = shown.get(type);
        return s == null ? null : s.window;
    }
}
