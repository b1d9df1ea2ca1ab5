package com.alibaba.lightapp.runtime.ariver.manager;

import android.view.View;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.uc.webview.export.WebView;

/**
 * Keeps which web core the engine's pages run on, as seen from the last page that finished.
 */
public class TheOneEngineStatusManager {
    private static final String TAG = "TheOneEngineStatusManager";
    private static final TheOneEngineStatusManager INSTANCE = new TheOneEngineStatusManager();

    private volatile int mCoreType;

    public static TheOneEngineStatusManager getInstance() {
        return INSTANCE;
    }

    /** Records the core of the view's web engine. */
    public void notifyUCCoreStatus(View view) {
        if (view instanceof WebView) {
            mCoreType = WebView.getCoreType();
            MiniLogger.traceCore(TAG, "core type ", mCoreType);
        }
    }

    /** The core type last seen, 0 before any page finished. */
    public int getCoreType() {
        return mCoreType;
    }
}
