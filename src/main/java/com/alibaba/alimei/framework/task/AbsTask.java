/*
 * Base for units of work run on a worker thread. run() wraps the subclass's execute() with
 * listener callbacks, a per-thread watchdog registration, crash alarms and a performance record,
 * then turns the boolean result into a final status. Status moves from Init to Executing in
 * notifyPreExecute, then to Success or Failure through setExecuteStatus. cancel() can move it to
 * Cancel at any time. Listeners are added by the executor in the same package and are called in
 * the order they were added, on whichever thread fires the event.
 */
package com.alibaba.alimei.framework.task;

import android.text.TextUtils;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.mointer.IMoniter;
import com.alibaba.alimei.framework.mointer.MoniterConfig;
import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.alimei.framework.perf.PerfWriter;
import com.alibaba.alimei.framework.perf.RobotAlarmUtils;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步任务基类
 */
public abstract class AbsTask implements Runnable {

    private static final String TAG = "AbsTask";

    /**
     * Value of reason until a subclass calls setReason; run() itself never changes reason.
     */
    public static final int REASON_NONE = -1;

    /**
     * When true, run() leaves the status at Executing and fires no success or failure callback, so
     * the subclass has to call setExecuteStatus itself once its work really ends.
     */
    private boolean asynchronous;

    /**
     * 任务状态
     *
     */
    public static final class Status {

        /**
         * 初始化
         */
        public static final int Init = 0;

        /**
         * 执行成功
         */
        public static final int Success = 1;

        /**
         * 执行失败
         */
        public static final int Failure = 2;

        /**
         * 正在执行
         */
        public static final int Executing = 3;

        /**
         * 已经取消
         */
        public static final int Cancel = 4;

    }

    /**
     * Levels read by TaskExecutor.getPriority; any other int, e.g. 7, falls back to the normal
     * thread priority there.
     */
    public static final class TaskPriority {
        /**优先级为低 */
        public static final int LOW = 0;
        /**优先级为普通 */
        public static final int NORMAL = 1;
        /**优先级为高 */
        public static final int HIGH = 2;
        /**优先级为非常高 */
        public static final int IMMEDIATE = 3;
    }

    /**
     * 任务的执行失败原因
     */
    private int reason = REASON_NONE;

    /**
     * 任务执行监听列表
     */
    private ArrayList<TaskListener> mListeners;

    /**
     * 任务执行状态
     */
    private int status = Status.Init;

    /**
     * TaskExecutor maps this to a thread priority only when the task is started, so changing it
     * afterwards does not affect a thread already created.
     */
    private int priority;

    public AbsTask() {
        this(TaskPriority.NORMAL);
    }

    /**
     * The priority is not validated here; an out-of-range value is only handled when it is mapped
     * to a thread priority.
     */
    public AbsTask(int priority) {
        mListeners = new ArrayList<TaskListener>();
        this.priority = priority;
    }

    /**
     * Used as the monitor key, the alarm source and the taskName dimension of the perf record; an
     * anonymous subclass has an empty simple name, so all three then get an empty string.
     */
    protected String getTaskName() {
        String name = "";
        try {
            name = getClass().getSimpleName();
        } catch (Throwable throwable) {
            CMailLogger.e(TAG, throwable);
        }
        return name;
    }

    /**
     * Time budget passed to the thread monitor for each run; subclasses override it for work
     * expected to take longer than the shared default.
     */
    protected long getTaskTimeout() {
        return MoniterConfig.getTaskDefExcuteTime();
    }

    @Override
    public final void run() {
        // Listeners see the previous status (normally Init) in onPreExecute; status becomes
        // Executing only after all of them return, unless the task was already cancelled, so the
        // isCancel() check below also sees cancels made while the task was queued.
        this.notifyPreExecute();
        // Stays false when execute() is skipped because of a cancel or when it throws, so a
        // non-cancelled synchronous run that throws ends as Failure.
        boolean result = false;
        // 统计用：执行过程中未抛出异常即视为成功
        boolean succeeded = true;
        String errorMessage = null;
        // May be null, in which case no timeout watch is set up for this run.
        IMoniter mointer = AlimeiFramework.getThreadMointer();
        final long startTime = System.currentTimeMillis();
        try {
            if (mointer != null) {
                // Registered before execute() and removed in the finally block, so a thrown
                // exception cannot leave the watch active.
                mointer.mointer(getTaskName(), getTaskTimeout());
            }
            // A task cancelled before run() started still goes through the monitor and the perf
            // record, but execute() is not called.
            if (!isCancel()) {
                result = execute();
            }
        } catch (Throwable t) {
            TaskExecutor.e("Execute task error--->> ", t);
            // Reporting is wrapped separately, so a failure while building the stack trace or
            // sending the alarm is only logged and does not escape run().
            try {
                errorMessage = CommonUtils.getStackTrace(t);
                RobotAlarmUtils.coreAlarm(getTaskName(), String.valueOf(2), errorMessage, "");
            } catch (Throwable throwable) {
                TaskExecutor.e("Execute task robot error--->> ", throwable);
            }
            succeeded = false;

        } finally {
            if (mointer != null) {
                mointer.unmointer();
            }

            try {
                // Elapsed wall-clock time covers the monitor registration as well as execute(),
                // e.g. starting at 1000 ms and reaching here at 1250 ms records totalTime 250.
                long totalTime = System.currentTimeMillis() - startTime;
                String taskName = getTaskName();

                Map<String, String> dimensions = new HashMap<String, String>();
                dimensions.put("taskName", taskName);
                // The errMsg dimension is only sent when an exception produced a non-empty stack
                // trace.
                if (!TextUtils.isEmpty(errorMessage)) {
                    dimensions.put("errMsg", errorMessage);
                }

                Map<String, Double> statParams = new HashMap<String, Double>();
                statParams.put("successCount", succeeded ? 1.0 : 0.0);
                statParams.put("totalTime", (double) totalTime);

                // Any failure while committing is caught below, so a reporting problem does not
                // stop the status update that follows.
                PerfWriter.commit(MonitorPriority.High, "CMail", "Task", dimensions, statParams);
            } catch (Throwable throwable) {
                TaskExecutor.e("Execute task appmonitor error--->> ", throwable);
            }

        }

        // A cancel seen here, whether made before or during execute(), skips setExecuteStatus:
        // listeners already got onCancel from cancel(), and only the after-execute hook runs.
        if (isCancel()) {
            handleTaskCancelAfterExecute();
        } else if (!asynchronous) {
            setExecuteStatus(result);
        }

    }

    /**
     * Sets the final status before notifying, so listeners that query isSuccess or isFailure
     * inside their callback see the new state.
     */
    protected void setExecuteStatus(boolean execResult) {
        if (execResult) {
            setStatus(Status.Success);
            notifySuccess();
        } else {
            setStatus(Status.Failure);
            notifyFailure();
        }
    }

    /**
     * Returns the task to Init without touching listeners or reason; TaskExecutor.resetSyncTask
     * calls it so the task can be started again.
     */
    void reset() {
        status = Status.Init;
    }

    /**
     * 任务是否正在执行中
     *
     */
    public final boolean isExecuting() {
        return status == Status.Executing;
    }

    /**
     * 任务是否执行失败
     *
     */
    public final boolean isFailure() {
        return status == Status.Failure;
    }

    /**
     * 任务是否执行成功
     *
     */
    public final boolean isSuccess() {
        return status == Status.Success;
    }

    /**
     * 任务是否已经执行并结束（成功或失败）
     *
     */
    public final boolean isFinished() {
        // Init, Executing and Cancel all return false, so a cancelled task is not reported as
        // finished.
        return status == Status.Success
                || status == Status.Failure;
    }

    /**
     * 任务状态是否已被重置为取消
     *
     */
    public final boolean isCancel() {
        return status == Status.Cancel;
    }

    /**
     * 任务取消
     *
     */
    public final void cancel() {
        // Status is set before the hooks run, so handleTaskWhenCancel and onCancel listeners
        // already see isCancel() as true; the current status is not checked, so calling this on a
        // finished task also moves it to Cancel.
        setStatus(Status.Cancel);
        handleTaskWhenCancel();
        notifyCancel();
    }

    /**
     * 若任务执行失败，返回失败原因
     *
     * @return 执行失败原因
     */
    public final int getReason() {
        return reason;
    }

    /**
     * 设置任务执行失败原因
     *
     * @param reason 执行失败原因
     */
    public final void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * 获取任务执行状态 <br>
     *
     * @return 任务执行状态 <br>
     * @see {@link Status#Init}, {@link Status#Success},
     * {@link Status#Failure} , {@link Status#Executing},
     * {@link Status#Cancel}
     */
    public final int getStatus() {
        return status;
    }

    /**
     * 设置任务执行状态 <br>
     *
     * @param status 任务执行状态,可传入值为以下几种 <br>
     * @see {@link Status#Init}, {@link Status#Success},
     * {@link Status#Failure} , {@link Status#Executing},
     * {@link Status#Cancel}
     */
    void setStatus(int status) {
        this.status = status;
    }

    public final int getTaskPriority() {
        return priority;
    }

    public final void setTaskPriority(int priority) {
        this.priority = priority;
    }

    public void setAsynchronous(boolean value) {
        asynchronous = value;
    }

    /**
     * 通知执行启动
     */
    protected final void notifyPreExecute() {
        // A listener that calls cancel() from onPreExecute keeps the status at Cancel, so run()
        // then skips execute().
        for (TaskListener listener : mListeners) {
            listener.onPreExecute(this);
        }
        if (!isCancel()) {
            setStatus(Status.Executing);
        }
    }

    /**
     * 通知执行成功
     */
    protected final void notifySuccess() {
        for (TaskListener listener : mListeners) {
            listener.onExecuteSuccess(this);
        }
    }

    /**
     * 通知执行失败
     */
    protected final void notifyFailure() {
        for (TaskListener listener : mListeners) {
            listener.onFailure(this);
        }
    }

    /**
     * 通知任务线程监听到任务已经被取消
     *
     */
    protected final void notifyCancel() {
        for (TaskListener listener : mListeners) {
            listener.onCancel(this);
        }
    }

    /**
     * 通知当前进度
     *
     * @param current 当前进度
     */
    protected final void notifySyncProgress(int current) {
        for (TaskListener listener : mListeners) {
            listener.onExecuteProgress(this, current);
        }
    }

    /**
     * 添加通知监听者
     *
     * @param l 任务执行监听者
     */
    void addTaskListener(TaskListener l) {
        // Null listeners are ignored and a listener already present is not added twice, so
        // restarting a task with the same listener keeps one entry.
        if (l == null) return;
        synchronized (mListeners) {
            if (!mListeners.contains(l)) {
                mListeners.add(l);
            }
        }
    }

    /**
     * Runs on the worker thread; for a synchronous task true ends as Success and false as Failure,
     * while a thrown exception also counts as failure and raises an alarm.
     */
    protected abstract boolean execute();

    /**
     * Called synchronously from cancel() on the cancelling thread, possibly while execute() is
     * still running on the worker.
     */
    public void handleTaskWhenCancel() {
        // do none
    }

    /**
     * 任务被取消，并且execute方法执行完成后会被调用。<b>注意：此方法的实现一定不能与AbsTask子类的execute方法的实现有冲突，
     * 因为execute方法也可能会操作这个类定义的一些及其状态，所以一定要避免线程不安全的问题，否则会一直出现各种诡异的问题</b> 比如在AbsTask子类实现线程停止操作。
     */
    protected void handleTaskCancelAfterExecute() {
        // do none
    }

    /**
     * Each value goes through String.valueOf and is followed by a space, e.g. log("sent", 3, null)
     * logs "sent 3 null "; a null or empty array logs nothing.
     */
    public static void log(Object... logs) {
        if (logs != null && logs.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (Object value : logs) {
                sb.append(String.valueOf(value));
                sb.append(" ");
            }
            TaskExecutor.log(sb.toString());
        }
    }
}
