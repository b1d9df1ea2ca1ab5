/*
 * Holds the display data for one Bluetooth check notice and builds it from three kinds of push
 * model. Each factory returns null for a null model, keeps the model's extension map and runs
 * fromExtension to read the punch-event texts and callback id from it; the two OA factories then
 * turn the first two actions into buttons through actions(). The popup that shows the notice reads
 * the getters, and the setters let a caller override what a factory derived.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalk.smartwork.idl.model.PunchEventNotifyPushModel;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.idl.model.OACheckInPushActionModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInResultPushModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;

import java.util.List;
import java.util.Map;

/**
 * What a Bluetooth check notice shows and does: texts, icon, buttons and their listeners, the
 * priority against other notices, and where a face result goes (intent action, callback id).
 * Punch-event notices use the new style with their own texts.
 */
public class BleCheckNotifyObject {
    /**
     * Defaults to 0 and changes only through setPriority.
     */
    private int priority;
    private Map<String, String> extension;
    /**
     * True selects the punch-event layout, whose texts come from the punch fields rather than
     * title, content and the plain buttons.
     */
    private boolean newPunchEventStyle;
    private int contentBarColor;
    private String punchBizTitle;
    private String punchRuleTitle;
    private String punchContent;
    private String punchIcon;
    private String punchContentIcon;
    private String punchLeftButton;
    private String punchRightButton;
    private String spaceTitle;
    private String title;
    private boolean showTag;
    private String tagContent;
    private String content;
    private String icon;
    /**
     * A string resource and a colour resource for the icon, chosen per factory; the punch-event
     * factory leaves both 0.
     */
    private int iconResId;
    private int iconColorResId;
    private String leftButton;
    private String rightButton;
    private boolean showCancel;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener cancelClickListener;
    private BleCheckNotifyPopupWindow.OnUpSlideListener upSlideListener;
    private PopupWindow.OnDismissListener onDismissListener;
    private String intentAction;
    private String callbackId;

    /** A check-in success notice. */
    public static BleCheckNotifyObject fromOANotifyPushModel(OANotifyPushModel model) {
        if (model == null) {
            return null;
        }
        BleCheckNotifyObject o = new BleCheckNotifyObject();
        // The notice keeps the model's own map rather than a copy, so later changes to either are
        // seen by both.
        o.extension = model.extension;
        o.title = model.title;
        o.content = model.content;
        o.icon = model.icon;
        o.iconResId = R.string.icon_checkbox_fill;
        o.iconColorResId = R.color.fast_success;
        o.showCancel = true;
        o.fromExtension();
        o.actions(model.actions);
        return o;
    }

    /** A check-in result to confirm, or a failure. */
    public static BleCheckNotifyObject fromOACheckInResultPushModel(OACheckInResultPushModel model) {
        if (model == null) {
            return null;
        }
        BleCheckNotifyObject o = new BleCheckNotifyObject();
        o.extension = model.extension;
        // A null or empty errorTitle falls back to message, e.g. errorTitle "" and message
        // "Check-in failed" give that message as the title.
        o.title = TextUtils.isEmpty(model.errorTitle) ? model.message : model.errorTitle;
        o.content = model.errorMessage;
        o.icon = model.icon;
        o.iconResId = R.string.icon_warn_fill;
        o.iconColorResId = R.color.fast_server_confirm;
        o.showCancel = true;
        // fromExtension runs before actions so the extension's leftButton and rightButton win;
        // action titles only fill punch buttons still null.
        o.fromExtension();
        o.actions(model.actions);
        return o;
    }

    /** A punch event's result: the new style, coloured by result (success, fail, confirm). */
    public static BleCheckNotifyObject fromPunchEventPushModel(PunchEventNotifyPushModel model) {
        if (model == null) {
            return null;
        }
        BleCheckNotifyObject o = new BleCheckNotifyObject();
        o.extension = model.extension;
        // newPunchEventStyle is forced true after fromExtension, which sets it from the
        // isFromPunchEvent flag and would otherwise leave it false when the flag is missing;
        // title, content and icon stay null, the texts coming only from the extension.
        o.fromExtension();
        o.newPunchEventStyle = true;
        // resultType "success" picks the first colour, "fail" the second, and anything else, null
        // included, the third.
        o.contentBarColor = "success".equals(model.resultType) ? 0xFF2E7D32
                : "fail".equals(model.resultType) ? 0xFFC62828 : 0xFFEF6C00;
        o.showCancel = true;
        return o;
    }

    /**
     * A null extension leaves every field untouched; a present one overwrites them all, absent
     * keys becoming null and a missing isFromPunchEvent making newPunchEventStyle false.
     */
    private void fromExtension() {
        if (extension == null) {
            return;
        }
        spaceTitle = extension.get("spaceTitle");
        newPunchEventStyle = "true".equals(extension.get("isFromPunchEvent"));
        punchBizTitle = extension.get("bizTitle");
        punchRuleTitle = extension.get("ruleTitle");
        punchContent = extension.get("content");
        punchIcon = extension.get("icon");
        punchContentIcon = extension.get("contentIcon");
        punchLeftButton = extension.get("leftButton");
        punchRightButton = extension.get("rightButton");
        callbackId = extension.get("callbackId");
    }

    /** The first two actions become the left and right buttons; a click opens the action's url. */
    private void actions(List<OACheckInPushActionModel> actions) {
        if (actions == null) {
            return;
        }
        // Only indexes 0 and 1 are read; a null action is skipped without shifting, so a null
        // first action leaves the left button unset while the second still becomes the right one.
        for (int i = 0; i < actions.size() && i < 2; i++) {
            final OACheckInPushActionModel action = actions.get(i);
            if (action == null) {
                continue;
            }
            // The click does nothing unless the action has a url, the clicked view's context is an
            // Activity and the main module implementation exists.
            View.OnClickListener open = v -> {
                if (!TextUtils.isEmpty(action.url) && v.getContext() instanceof Activity
                        && MainModuleInterface.getInterfaceImpl() != null) {
                    MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) v.getContext(),
                            Uri.parse(action.url), null);
                }
            };
            if (i == 0) {
                leftButton = action.title;
                punchLeftButton = punchLeftButton == null ? action.title : punchLeftButton;
                leftClickListener = open;
            } else {
                rightButton = action.title;
                punchRightButton = punchRightButton == null ? action.title : punchRightButton;
                rightClickListener = open;
            }
        }
    }

    /**
     * The setters replace factory results in place, e.g. setRightClickListener drops the listener
     * actions() attached to the second action.
     */
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public Map<String, String> getExtension() { return extension; }
    public boolean isNewPunchEventStyle() { return newPunchEventStyle; }
    public int getContentBarColor() { return contentBarColor; }
    public String getPunchBizTitle() { return punchBizTitle; }
    public String getPunchRuleTitle() { return punchRuleTitle; }
    public String getPunchContent() { return punchContent; }
    public String getPunchIcon() { return punchIcon; }
    public String getPunchContentIcon() { return punchContentIcon; }
    public String getPunchLeftButton() { return punchLeftButton; }
    public String getPunchRightButton() { return punchRightButton; }
    public String getSpaceTitle() { return spaceTitle; }
    public void setSpaceTitle(String v) { this.spaceTitle = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { this.title = v; }
    public boolean isShowTag() { return showTag; }
    public String getTagContent() { return tagContent; }
    public String getContent() { return content; }
    public void setContent(String v) { this.content = v; }
    public String getIcon() { return icon; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int v) { this.iconResId = v; }
    public int getIconColorResId() { return iconColorResId; }
    public void setIconColorResId(int v) { this.iconColorResId = v; }
    public String getLeftButton() { return leftButton; }
    public void setLeftButton(String v) { this.leftButton = v; }
    public String getRightButton() { return rightButton; }
    public void setRightButton(String v) { this.rightButton = v; }
    public boolean isShowCancel() { return showCancel; }
    public View.OnClickListener getLeftClickListener() { return leftClickListener; }
    public View.OnClickListener getRightClickListener() { return rightClickListener; }
    public void setRightClickListener(View.OnClickListener l) { this.rightClickListener = l; }
    public View.OnClickListener getCancelClickListener() { return cancelClickListener; }
    public BleCheckNotifyPopupWindow.OnUpSlideListener getUpSlideListener() { return upSlideListener; }
    public PopupWindow.OnDismissListener getOnDismissListener() { return onDismissListener; }
    public void setOnDismissListener(PopupWindow.OnDismissListener l) { this.onDismissListener = l; }
    public String getIntentAction() { return intentAction; }
    public void setIntentAction(String v) { this.intentAction = v; }
    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String v) { this.callbackId = v; }
}
