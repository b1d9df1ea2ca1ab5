package taurus;

import android.app.Activity;
import android.view.View;

import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckNotifyPopupWindow;

/**
 * The notice popup of a punch event: the Bluetooth check notice laid out with the event's
 * business title, rule title, content, icons and buttons, and a coloured bar.
 */
public class PunchEventNotifyPopupWindow extends BleCheckNotifyPopupWindow {
    public PunchEventNotifyPopupWindow(Activity activity) {
        super(activity);
    }

    public PunchEventNotifyPopupWindow setContentBarColor(int color) {
        if (color != 0) {
            root.setBackgroundColor(color);
        }
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchBizTitle(String title) {
        setSpaceTitle(title);
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchRuleTitle(String title) {
        setTitle(title);
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchContent(String content) {
        setContent(content);
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchIcon(String icon) {
        setIcon(icon);
        return this;
    }

    /** The content's icon, as a tag beside the title. */
    public PunchEventNotifyPopupWindow setPunchContentIcon(String icon) {
        setTagContent(icon);
        setShowTag(icon != null && !icon.isEmpty());
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchLeftButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
        return this;
    }

    public PunchEventNotifyPopupWindow setPunchRightButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
        return this;
    }
}
