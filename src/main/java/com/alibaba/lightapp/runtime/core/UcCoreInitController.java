package com.alibaba.lightapp.runtime.core;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.uc.webview.export.utility.SetupTask;

/**
 * Starts the web core set-up task the application prepared, once, and records when the set-up is
 * over, whether it ended in success or in an exception.
 */
public final class UcCoreInitController {
    private static final UcCoreInitController INSTANCE = new UcCoreInitController();

    private SetupTask mTask;

    private UcCoreInitController() {
    }

    public static UcCoreInitController getInstance() {
        return INSTANCE;
    }

    /** Starts the task; a task already started is not started again. */
    public synchronized void onCreateApplication(SetupTask task) {
        if (task == null || task == mTask) {
            return;
        }
        mTask = task;
        task.start();
    }

    /** Called on the main thread when the set-up is over. */
    public void onInitUcCoreComplete() {
        RuntimeTrace.trace("UCCore", null, "uc_core_init_complete");
    }
}
