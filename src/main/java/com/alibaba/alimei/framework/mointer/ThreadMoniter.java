/*
 * Watches how long the calling thread spends between mointer and unmointer, and reports it when a
 * time limit passes first. mointer records the thread in mTMMap under a fresh sequence key and
 * starts a Timer that will run a TMTask after the timeout. unmointer removes the entry and cancels
 * that Timer. If the task fires while its key is still the thread's current key, it captures the
 * thread's stack, raises a core alarm, commits a timeout count to PerfWriter and logs it. The two
 * maps are shared with the timer threads, hence the concurrent maps and the task's weak
 * references.
 */
package com.alibaba.alimei.framework.mointer;

import android.text.TextUtils;

import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.alimei.framework.perf.PerfWriter;
import com.alibaba.alimei.framework.perf.RobotAlarmUtils;
import com.alibaba.alimei.framework.perf.StatsContant;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.CommonUtils;
import com.alibaba.alimei.framework.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadMoniter implements IMoniter{

    /**
     * Counts constructions across the process; the second construction sees 2 and throws, so only
     * one instance can be built successfully.
     */
    private static AtomicInteger sObjectCnt = new AtomicInteger(0);

    private static final String TAG = "ThreadMoniter";

    /**
     * Maps each watched thread to the sequence key of its current watch; TMTask compares against
     * it to tell whether its own watch is still the live one.
     */
    private Map<Thread, String> mTMMap = new ConcurrentHashMap<>();
    /**
     * Keeps the Timer started for each watched thread, so that unmointer or the task itself can
     * cancel it and end its thread.
     */
    private Map<Thread, Timer> mTMTimerMap = new ConcurrentHashMap<>();

    /**
     * Source of watch keys: each mointer call that starts a watch takes the next value, so keys
     * from earlier watches of the same thread never match a later one.
     */
    private AtomicInteger mIncremntValue = new AtomicInteger(0);

    public ThreadMoniter() {
        sObjectCnt.incrementAndGet();
        if (sObjectCnt.get() > 1) {
            throw new IllegalStateException("ThreadMoniter has been create more than once");
        }
        // Declares the monitor point once, with two dimensions and one measure, before any timeout
        // can be committed to it.
        ArrayList<String> dimensionValueList = new ArrayList<>(2);
        dimensionValueList.add(StatsContant.TASK_NAME);
        dimensionValueList.add(StatsContant.CALL_STACK);
        ArrayList<String> measureValueList = new ArrayList<>(1);
        measureValueList.add(StatsContant.TIMEOUT_CNT);
        PerfWriter.registerMonitorPointDynamic(StatsContant.MODULE, StatsContant.TASK_EXCUTE_TIME_LIMIT,
                dimensionValueList, measureValueList);
    }

    @Override
    public void mointer(String taskName, long timeout) {
        try {
            Thread thread = Thread.currentThread();
            // A thread already under watch keeps its first watch: a nested call returns here and
            // neither extends nor resets the timeout.
            if (mTMMap.containsKey(thread)) {
                return;
            }
            // Example: the third watch ever started gets key "3"; a task still scheduled under "2"
            // for the same thread then finds a mismatch and stays silent.
            int incremntValue = mIncremntValue.incrementAndGet();
            String threadKey = String.valueOf(incremntValue);
            mTMMap.put(thread, threadKey);
            TMTask tmTask = new TMTask(this, thread, threadKey, taskName);
            tmTask.setTimeout(timeout);
            // Each watch starts its own java.util.Timer, which keeps its own background thread
            // until cancel is called.
            Timer timer = new Timer();
            timer.schedule(tmTask, timeout);
            mTMTimerMap.put(thread, timer);
        } catch (Throwable e) {
            CMailLogger.e(TAG, e);
            String errMsg = CommonUtils.getStackTrace(e);
            RobotAlarmUtils.coreAlarm(StatsContant.THREAD_MONITER_ERROR, String.valueOf(2), errMsg, null);
        }

    }

    @Override
    public void unmointer() {
        try {
            Thread thread = Thread.currentThread();
            // Calling this without a matching mointer on this thread does nothing.
            if (!mTMMap.containsKey(thread)) {
                return;
            }
            // Removing the key first means a task that fires from now on finds no matching key and
            // reports nothing.
            mTMMap.remove(thread);
            Timer timer = mTMTimerMap.remove(thread);
            if (timer != null) {
                timer.cancel();
            }
        } catch (Throwable e) {
            CMailLogger.e(TAG, e);
            String errMsg = CommonUtils.getStackTrace(e);
            RobotAlarmUtils.coreAlarm(StatsContant.THREAD_MONITER_ERROR, String.valueOf(2), errMsg, null);
        }
    }

    static class TMTask extends TimerTask {

        /**
         * Weak references keep a pending timer from holding the watched thread or the monitor in
         * memory; if either is gone when the task fires, it just logs and stops.
         */
        private WeakReference<Thread> threadWRef;
        private WeakReference<ThreadMoniter> ttWRef;
        private String threadKey;
        private long timeout;
        private String taskName;

        public TMTask(ThreadMoniter threadMointer, Thread thread, String threadKey, String taskName) {
            threadWRef = new WeakReference<Thread>(thread);
            ttWRef = new WeakReference<ThreadMoniter>(threadMointer);
            this.threadKey = threadKey;
            this.taskName = taskName;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        @Override
        public void run() {
            Thread thread = threadWRef.get();
            if (thread == null) {
                CMailLogger.e(TAG, "thread is null");
                return;
            }

            ThreadMoniter threadMointer = ttWRef.get();
            if (threadMointer == null) {
                CMailLogger.e(TAG, "threadMointer is null");
                return;
            }

            // Stops here if unmointer already ran or a newer watch replaced this one, so only the
            // live watch reports.
            String key = threadMointer.mTMMap.get(thread);
            if (!TextUtils.equals(key, threadKey)) {
                CMailLogger.e(TAG, StringUtil.getAppendString("task is not origin task, key: ", key, ", threadKey: ", threadKey));
                return;
            }

            // Reads the watched thread's stack from the timer thread, showing where it is at the
            // moment the limit runs out; an empty or null array skips all reporting.
            StackTraceElement[] stackArray = thread.getStackTrace();
            if (stackArray != null && stackArray.length > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(StringUtil.getAppendString("current thread execute timeout: ", String.valueOf(timeout), ", stack\n"));
                int length = stackArray.length;
                StackTraceElement element;
                for (int i = 0; i < length; i++) {
                    element = stackArray[i];
                    if (element != null) {
                        builder.append(element.toString());
                        builder.append("\n");
                    }
                }
                RobotAlarmUtils.coreAlarm(StatsContant.TASK_EXCUTE_TIME_LIMIT, String.valueOf(1), builder.toString(), null);
                // The same stack text goes into the alarm, the metric dimension and the log.
                Map<String, String> dimensionMap = new HashMap<String, String>();
                dimensionMap.put(StatsContant.TASK, taskName);
                dimensionMap.put(StatsContant.CALL_STACK, builder.toString());
                Map<String, Double> valueMap = new HashMap<String, Double>();
                valueMap.put(StatsContant.TIMEOUT_CNT, 1.0);
                PerfWriter.commit(MonitorPriority.High, StatsContant.MODULE, StatsContant.TASK_EXCUTE_TIME_LIMIT, dimensionMap, valueMap);
                CMailLogger.e(TAG, builder.toString());
            } else {
                CMailLogger.e(TAG, "getStackTrace fail for stackArray is null");
            }

            // Only this watch is ended; a newer watch of the same thread keeps its timer.
            if (threadMointer.mTMMap.remove(thread, threadKey)) {
                Timer timer = threadMointer.mTMTimerMap.remove(thread);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }
}
