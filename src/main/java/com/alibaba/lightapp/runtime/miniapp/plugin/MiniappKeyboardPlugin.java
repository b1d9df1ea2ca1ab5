/*
 * Lets a mini app page subscribe to soft-keyboard show and hide notifications. The two add actions
 * each set a flag and attach, the first time only, a single SoftKeyboardUtil listener to the
 * activity, keeping its handle in mUnregister. The listener checks the flags on every keyboard
 * change and pushes keyboardShowEvent, with the height in dp, or keyboardHideEvent through the
 * page's bridge. The off actions clear a flag and detach the listener only once both flags are
 * false, and onRelease always detaches it.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.util.SoftKeyboardUtil;
import com.alibaba.lightapp.runtime.weex.WeexInterface;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

public class MiniappKeyboardPlugin extends MiniBasePlugin {
    private static final String TAG = "MiniappKeyboardPlugin";

    private static final String ON_KEYBOARD_SHOW = "addKeyboardShowListener";
    private static final String ON_KEYBOARD_HIDE = "addKeyboardHideListener";
    private static final String OFF_KEYBOARD_SHOW = "offKeyboardShowListener";
    private static final String OFF_KEYBOARD_HIDE = "offKeyboardHideListener";

    private static final String CALL_BACK_EVENT_TYPE_SHOW = "keyboardShowEvent";
    private static final String CALL_BACK_EVENT_TYPE_HIDE = "keyboardHideEvent";

    /**
     * Per-direction subscription flags, read by the listener when each change happens, so turning
     * one off stops its events without detaching.
     */
    private boolean mRegisterOnShow;
    private boolean mRegisterOnHide;
    /**
     * Non-null while a listener is attached; it is the guard that stops a second add from
     * attaching another listener.
     */
    private WeexInterface.KeyBoardUnregister mUnregister;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(ON_KEYBOARD_SHOW);
        filter.addAction(OFF_KEYBOARD_SHOW);
        filter.addAction(ON_KEYBOARD_HIDE);
        filter.addAction(OFF_KEYBOARD_HIDE);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }
        String action = event.getAction();
        switch (action) {
            case ON_KEYBOARD_SHOW:
                // The flag is set before registering, so the listener sees it on the first change;
                // it stays set even if no activity is there to attach to.
                mRegisterOnShow = true;
                registerKeyboardListener(event);
                return true;
            case ON_KEYBOARD_HIDE:
                mRegisterOnHide = true;
                registerKeyboardListener(event);
                return true;
            case OFF_KEYBOARD_SHOW:
                mRegisterOnShow = false;
                checkAndUnregister();
                return true;
            case OFF_KEYBOARD_HIDE:
                mRegisterOnHide = false;
                checkAndUnregister();
                return true;
        }
        return super.handleEvent(event, context);
    }

    // 注册键盘监听
    private void registerKeyboardListener(final H5Event event) {
        // Without an activity nothing is attached.
        final Activity activity = event.getActivity();
        if (activity == null) {
            return;
        }
        // Only the first add attaches. The listener captures this first event and its activity, so
        // later adds reuse that page and bridge.
        if (mUnregister == null) {
            MiniLogger.traceApi(TAG, "registerKeyboardEventListener");
            mUnregister = SoftKeyboardUtil.registerKeyboardEventListener(activity, new SoftKeyboardUtil.OnKeyboardEventListener() {
                @Override
                public void onKeyboardEvent(boolean isVisible, int keyboardHeightInPx) {
                    if (isVisible && mRegisterOnShow) { // 键盘显示
                        H5Page h5Page = event.getH5page();
                        if (h5Page == null) {
                            return;
                        }
                        H5Bridge h5Bridge = h5Page.getBridge();
                        if (h5Bridge == null) {
                            return;
                        }
                        int keyboardHeightInDp = 0;
                        try {
                            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                            if (dm != null) {
                                // Converts pixels to dp with rounding: 840 px at density 2.625
                                // gives 320, and a zero density gives 0 instead of dividing by
                                // zero. If reading the metrics fails, the height stays 0 and the
                                // event is still sent.
                                keyboardHeightInDp = dm.density != 0 ? Math.round(keyboardHeightInPx / dm.density) : 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObject = new JSONObject();
                        // The payload type is the subscribing action name, not the event name.
                        jsonObject.put("type", ON_KEYBOARD_SHOW);
                        jsonObject.put("height", keyboardHeightInDp);
                        h5Bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE_SHOW, jsonObject, null);
                    }
                    // Checked separately from the show branch; a change is either visible or not,
                    // so at most one event is sent per change.
                    if (!isVisible && mRegisterOnHide) { // 键盘隐藏
                        H5Page h5Page = event.getH5page();
                        if (h5Page == null) {
                            return;
                        }
                        H5Bridge h5Bridge = h5Page.getBridge();
                        if (h5Bridge == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", ON_KEYBOARD_HIDE);
                        h5Bridge.sendDataWarpToWeb(CALL_BACK_EVENT_TYPE_HIDE, jsonObject, null);
                    }
                }
            });
        }
    }

    private void checkAndUnregister() {
        // The listener is kept while either direction is still subscribed.
        if (mRegisterOnShow || mRegisterOnHide) {
            return;
        }
        unregisterKeyboardListener();
    }

    // 解除键盘监听
    private void unregisterKeyboardListener() {
        if (mUnregister != null) {
            try {
                MiniLogger.traceApi(TAG, "unregisterKeyboardEventListener");
                // mUnregister is cleared only after execute returns normally; a throwable is
                // printed and the handle is kept.
                mUnregister.execute();
                mUnregister = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Each initialized page starts with both directions unsubscribed.
        mRegisterOnHide = false;
        mRegisterOnShow = false;
    }

    @Override
    public void onRelease() {
        // Detaches before the base release, whatever the flags hold.
        unregisterKeyboardListener();
        super.onRelease();
    }
}
