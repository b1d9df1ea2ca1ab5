/*
 * Times three widget stages from start() and commits each outcome to the runtime statistics and
 * the widget trace log. miniAppReady, jsReady and dxViewShow each commit only once per instance,
 * each guarded by its own flag, whatever success value later calls pass. failDataNull has no
 * guard, so every call commits. All paths go through commit(), which measures the elapsed time.
 */
package com.alibaba.lightapp.runtime.miniwidget.dx;

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetConstant;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import taurus.WidgetInfo;

/**
 * Times a DX widget's stages from start(): the widget package ready, the JS ready and the DX view
 * shown, each committed once as success or failure; missing data is committed as its own state.
 */
public class MiniDXWidgetPerfReporter {
    private static final String TAG = "MiniDXWidgetPerfReporter";

    private final WidgetInfo mInfo;
    /**
     * -1 means start() has not run yet; commit() checks for a negative value and then sends
     * INVALID_TIME_VALUE instead of a meaningless elapsed time.
     */
    private long mStart = -1;
    private boolean mMiniAppReported;
    private boolean mJsReported;
    private boolean mDXReported;

    public MiniDXWidgetPerfReporter(WidgetInfo info) {
        mInfo = info;
    }

    public void start() {
        mStart = System.currentTimeMillis();
    }

    public void miniAppReady(boolean success, String errorCode) {
        // The flag is set before commit(), so a second call for the same stage returns here even
        // if it carries the opposite success value.
        if (mMiniAppReported) {
            return;
        }
        mMiniAppReported = true;
        commit(success ? MiniWidgetConstant.DX_ERROR_CODE_MINI_APP_SUCCESS : MiniWidgetConstant.DX_ERROR_CODE_MINI_APP, errorCode);
    }

    public void jsReady(boolean success, String errorCode) {
        if (mJsReported) {
            return;
        }
        mJsReported = true;
        commit(success ? MiniWidgetConstant.DX_ERROR_CODE_JS_SUCCESS : MiniWidgetConstant.DX_ERROR_CODE_JS, errorCode);
    }

    public void dxViewShow(boolean success, String errorMessage) {
        if (mDXReported) {
            return;
        }
        mDXReported = true;
        commit(success ? MiniWidgetConstant.DX_ERROR_CODE_DX_SUCCESS : MiniWidgetConstant.DX_ERROR_CODE_DX, errorMessage);
    }

    /**
     * Unlike the stage methods this has no reported flag, so each call commits another DATA_NULL
     * state with no error.
     */
    public void failDataNull() {
        commit(MiniWidgetConstant.DX_ERROR_CODE_DATA_NULL, null);
    }

    private void commit(String state, String error) {
        // Elapsed time is wall-clock milliseconds since start(); for example, start at 1000 and
        // commit at 1250 gives 250.
        long time = mStart < 0 ? MiniWidgetConstant.INVALID_TIME_VALUE : System.currentTimeMillis() - mStart;
        MiniLogger.traceWidget(TAG, state, ", time =", time, ", error =", error, ", info =", mInfo);
        RuntimeStatistics.commitMiniWidgetPerf(mInfo, state, time, error, null);
    }
}
