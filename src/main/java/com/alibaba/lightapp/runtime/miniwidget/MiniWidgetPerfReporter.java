/*
 * Times a widget's first render and watches for a blank screen. start() records the start time and
 * posts two delayed checks on the main handler, at 4 s and 8 s. A successful first render, a
 * render exception, a page init failure or destroy cancels both checks before anything else is
 * reported. When the per-app gray key is open, the first check forces the widget to fall back and
 * cancels the second.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import taurus.GrayKeys;
import taurus.MainHandler;
import taurus.WidgetInfo;

public class MiniWidgetPerfReporter {

    private static final String TAG = "MiniWidgetPerfReporter";

    private static final int FIRST_WHITE_DETECT_DELAY_MILLIS = 4000;
    private static final int SECOND_WHITE_DETECT_DELAY_MILLIS = 8000;

    private WidgetInfo mInfo;
    private MiniWidget mWidget;
    /**
     * -1 means start() has not run. firstRenderSuccess and pageInitFail check for it.
     */
    private long mStart = -1;

    /**
     * The runnables are kept in fields so that removeCallbacks can find and cancel the exact
     * instances that were posted.
     */
    private Runnable mFirstWhiteDetectTask = new Runnable() {
        @Override
        public void run() {
            MiniWidgetUtil.alarmFirstWhite(mInfo);

            if (mInfo != null) {
                // 灰度开启时，长时间白屏直接降级
                String grayKey = GrayKeys.build("ga_506x_mw_long_down_", mInfo.appId);
                // Either gray source can enable the forced fallback. When both are closed, this
                // check only raises the alarm and the 8 s check still runs.
                if (RuntimeGrayReleaseManager.getInstance().isGrayOpen(grayKey) || SwitchManager.isGrayOpen(grayKey)) {
                    if (mWidget != null) {
                        mWidget.fallback("long load");
                    }
                    // Once the widget has fallen back, the second check is pointless, so it is
                    // cancelled here.
                    MainHandler.getInstance().removeCallbacks(mSecondWhiteDetectTask);
                    // No meaningful duration exists at this point, so INVALID_TIME_VALUE is
                    // reported.
                    RuntimeStatistics.commitMiniWidgetPerf(mInfo, MiniWidgetConstant.STATE_FIRST_WHITE_DETECT, MiniWidgetConstant.INVALID_TIME_VALUE,
                            null, null);
                }
            }
        }
    };

    private Runnable mSecondWhiteDetectTask = new Runnable() {
        @Override
        public void run() {
            MiniWidgetUtil.alarmSecondWhite(mInfo);

            long start = System.currentTimeMillis();
            // The elapsed time is measured from start(), so it is roughly
            // SECOND_WHITE_DETECT_DELAY_MILLIS plus any handler delay, about 8000 ms.
            long time = start - mStart;
            RuntimeStatistics.commitMiniWidgetPerf(mInfo, MiniWidgetConstant.STATE_SECOND_WHITE_DETECT, time,
                    null, null);
        }
    };


    public MiniWidgetPerfReporter(WidgetInfo info, MiniWidget widget) {
        mInfo = info;
        mWidget = widget;
    }

    public void start() {
        mStart = System.currentTimeMillis();
        startWhiteDetect();
        MiniLogger.traceWidget(TAG, "start, info =", mInfo);
    }

    public void firstRenderSuccess() {
        if (mStart < 0) {
            MiniLogger.traceWidget(TAG, "firstRenderSuccess start time invalid, info =", mInfo);
            return;
        }
        // Cancelling first keeps a late white-screen check from reporting after a successful
        // render.
        cancelWhiteDetect();
        long end = System.currentTimeMillis();
        final long time = end - mStart;
        RuntimeStatistics.commitMiniWidgetPerf(mInfo, MiniWidgetConstant.STATE_FIRST_RENDER_SUCCESS, time,
                null, null);
        MiniLogger.traceWidget(TAG, "firstRenderSuccess, info =", mInfo, ", time =", time);
    }

    public void weexRenderException(String errorCode, String errorMessage) {
        cancelWhiteDetect();
        long end = System.currentTimeMillis();
        final long time = end - mStart;
        RuntimeStatistics.commitMiniWidgetPerf(mInfo, MiniWidgetConstant.STATE_WEEX_RENDER_EXCEPTION, time,
                errorCode, errorMessage);
        MiniLogger.traceWidget(TAG, "renderFail, info =", mInfo);
    }

    public void pageInitFail(String errorCode, String errorMessage) {
        cancelWhiteDetect();
        long end = System.currentTimeMillis();
        // If start() never ran, INVALID_TIME_VALUE (-1) is reported instead of subtracting from
        // the -1 sentinel.
        final long time = mStart < 0 ? MiniWidgetConstant.INVALID_TIME_VALUE : end - mStart;
        RuntimeStatistics.commitMiniWidgetPerf(mInfo, MiniWidgetConstant.STATE_INIT_PAGE_FAIL, time,
                errorCode, errorMessage);
        MiniLogger.traceWidget(TAG, "pageInitFail, info =", mInfo);
    }

    /**
     * Cancels pending checks so they cannot run against a widget that is already destroyed.
     */
    public void destroy() {
        cancelWhiteDetect();
        MiniLogger.traceWidget(TAG, "destroy, info =", mInfo);
    }

    private void startWhiteDetect() {
        MainHandler.getInstance().postDelayed(mFirstWhiteDetectTask, FIRST_WHITE_DETECT_DELAY_MILLIS);
        MainHandler.getInstance().postDelayed(mSecondWhiteDetectTask, SECOND_WHITE_DETECT_DELAY_MILLIS);
    }

    private void cancelWhiteDetect() {
        MainHandler.getInstance().removeCallbacks(mFirstWhiteDetectTask);
        MainHandler.getInstance().removeCallbacks(mSecondWhiteDetectTask);
    }
}
