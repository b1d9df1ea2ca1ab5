package com.alibaba.lightapp.runtime.ariver.manager;

import android.view.View;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.uc.webview.export.WebView;

/**
 * Logs which web core the engine's pages run on, as seen from each page that finished.
 */
public class TheOneEngineStatusManager {
    private static final String TAG = "TheOneEngineStatusManager";
    private static final TheOneEngineStatusManager INSTANCE = new TheOneEngineStatusManager();

    public static TheOneEngineStatusManager getInstance() {
        return INSTANCE;
    }

    /** Logs the core of the view's web engine. */
    public void notifyUCCoreStatus(View view) {
        if (view instanceof WebView) {
            MiniLogger.traceCore(TAG, "core type ", WebView.getCoreType());
        }
    }
}
