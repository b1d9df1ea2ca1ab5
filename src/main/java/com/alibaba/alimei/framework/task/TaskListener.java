package com.alibaba.alimei.framework.task;

/**
 * Follows a task through its stages.
 */
public interface TaskListener {

    void onPreExecute(AbsTask task);

    void onExecuteProgress(AbsTask task, int percent);

    void onExecuteSuccess(AbsTask task);

    void onFailure(AbsTask task);

    void onCancel(AbsTask task);
}
