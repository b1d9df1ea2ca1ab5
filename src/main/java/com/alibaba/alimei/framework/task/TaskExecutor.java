/*
 * Starts tasks on threads from the thread factory and keeps a map from each running task to its
 * thread, so a later cancel can reach that thread. startSyncTask attaches an internal listener
 * that removes the map entry when the task reports success, failure or cancel, then starts the
 * thread. cancelSyncTask uses the map to cancel both the task status and its thread. resetSyncTask
 * drops the entry and puts the task back to Init. One shared instance comes from
 * getSyncTaskExecutor.
 */
package com.alibaba.alimei.framework.task;

import android.util.SparseArray;

import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.sdk.threadpool.AlimeiThread;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;
import com.alibaba.alimei.sdk.threadpool.ThreadPriority;

import java.util.HashMap;

/**
 * 负责在异步线程中执行task，并记录task与其执行线程的对应关系
 */
public class TaskExecutor {

    private static final String TAG = "TaskExecutor";

    /**
     * Keyed by the AbsTask.TaskPriority ints; filled once in the static block and only read
     * afterwards.
     */
    private static final SparseArray<ThreadPriority> sPriorityMap = new SparseArray<ThreadPriority>();

    static {
        sPriorityMap.put(AbsTask.TaskPriority.LOW, ThreadPriority.LOW);
        sPriorityMap.put(AbsTask.TaskPriority.NORMAL, ThreadPriority.NORMAL);
        sPriorityMap.put(AbsTask.TaskPriority.HIGH, ThreadPriority.HIGH);
        sPriorityMap.put(AbsTask.TaskPriority.IMMEDIATE, ThreadPriority.IMMEDIATE);
    }

    private static TaskExecutor sInstance;

    /**
     * An entry lives from start until the default listener sees an outcome or resetSyncTask runs;
     * a task whose outcome is never reported stays here.
     */
    private HashMap<AbsTask, AlimeiThread> mTaskThreadMap = new HashMap<AbsTask, AlimeiThread>();

    private TaskExecutor() {
    }

    /**
     * Registered first on every started task, so the map entry is removed before the caller's
     * listener receives the same callback.
     */
    private final TaskListener mDefaultSyncTaskListener = new TaskListener() {

        @Override
        public void onExecuteSuccess(AbsTask task) {
            TaskExecutor.this.removeSyncTask(task);
        }

        @Override
        public void onFailure(AbsTask task) {
            TaskExecutor.this.removeSyncTask(task);
        }

        @Override
        public void onCancel(AbsTask task) {
            TaskExecutor.this.removeSyncTask(task);
        }

        @Override
        public void onPreExecute(AbsTask task) {

        }

        @Override
        public void onExecuteProgress(AbsTask task, int percent) {

        }
    };

    /**
     * 获取默认的线程管理
     *
     * @return 实例
     */
    public static synchronized TaskExecutor getSyncTaskExecutor() {
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public static ThreadPriority getPriority(int priority) {
        ThreadPriority value = sPriorityMap.get(priority);
        // Unknown priorities fall back to normal, e.g. getPriority(7) finds no entry and returns
        // ThreadPriority.NORMAL.
        return value == null ? ThreadPriority.NORMAL : value;
    }

    private void removeSyncTask(AbsTask task) {
        mTaskThreadMap.remove(task);
    }

    private void addAndStartSyncTask(AbsTask task, AlimeiThread thread) {
        // If the task is already recorded, the earlier thread stays in the map while the new
        // thread is still started.
        if (!mTaskThreadMap.containsKey(task)) {
            mTaskThreadMap.put(task, thread);
        }
        thread.start(task);
    }

    /**
     * 开始一个异步线程，线程中执行task中的任务
     *
     * @param task task
     * @param l    监听task状态的监听器
     */
    public void startSyncTask(AbsTask task, TaskListener l) {
        if (task == null) return;

        task.addTaskListener(mDefaultSyncTaskListener);
        // A null l is dropped by addTaskListener, so callers may start a task without a listener
        // of their own.
        task.addTaskListener(l);
        addAndStartSyncTask(task, AlimeiThreadFactory.newThread(getPriority(task.getTaskPriority())));
    }

    /**
     * 取消一个指定的task
     *
     * @param task task
     */
    public void cancelSyncTask(AbsTask task, boolean mayInterruptThread) {
        if (task == null) return;

        // Finished tasks, and tasks with no recorded thread such as ones never started or already
        // removed, are left untouched.
        if (task.isFinished()) {
            return;
        }
        // The thread is read before task.cancel(), because the onCancel callback makes the default
        // listener remove this map entry.
        AlimeiThread thread = mTaskThreadMap.get(task);
        if (thread == null) {
            return;
        }
        // 设置任务状态
        task.cancel();
        // 取消任务执行
        thread.cancel(mayInterruptThread);
    }

    /**
     * 重置一个task，将task从记录中移除并重置其状态
     *
     * @param task task
     */
    public void resetSyncTask(AbsTask task) {
        // Listeners stay attached to the task; starting it again does not duplicate them, because
        // addTaskListener skips ones already present.
        removeSyncTask(task);
        task.reset();
    }

    /**
     * Messages are prefixed with this class's tag through StringUtil.getAppendString.
     */
    public static void log(String log) {
        CMailLogger.d(StringUtil.getAppendString(TAG, log));
    }

    public static void log(String log, Throwable t) {
        CMailLogger.d(StringUtil.getAppendString(TAG, log), t);
    }

    public static void e(String error, Throwable t) {
        CMailLogger.e(StringUtil.getAppendString(TAG, error), t);
    }
}
