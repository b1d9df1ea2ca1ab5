/*
 * Runs doInBackground on a thread from AlimeiThreadFactory, then hands its result to
 * onPostExecute, either posted to the given Handler or called directly on the worker when the
 * handler is null. A single InnerRunnable object serves both stages, switching on
 * isPostExecuteStage. The task allows one run at a time until finishRun or cancel clears
 * isExecuting.
 */
package com.alibaba.alimei.framework.api;

import android.os.Handler;

import com.alibaba.alimei.sdk.threadpool.AlimeiThread;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;
import com.alibaba.alimei.sdk.threadpool.ThreadPriority;

/**
 * 通用异步任务操作，用于请求远程，本地数据库查询和写入等操作
 *
 */
public abstract class InnerApiAsyncTask {

    protected ThreadPriority getThreadPriority() {
        return ThreadPriority.NORMAL;
    }

    class InnerRunnable implements Runnable {
        private ApiResult mApiResult;
        boolean isPostExecuteStage = false;
        int count = 0;

        @Override
        public void run() {
            // The count caps the runnable at two passes, background and then delivery, so any
            // further run of it does nothing.
            if (count >= 2) {
                return;
            }
            count++;
            if (isPostExecuteStage) {
                onPostExecute(mApiResult);
                isPostExecuteStage = false;
                // The flag is cleared only if this runnable is still the current one, so an older
                // run that finishes after cancel and a new execute cannot clear the newer run's
                // flag.
                finishRun(this);
            } else {
                mApiResult = doInBackground();
                if (mHandler != null) {
                    isPostExecuteStage = true;
                    // Run this runnable again on the handler's thread to deliver the result.
                    mHandler.post(this);
                } else {
                    onPostExecute(mApiResult);
                    finishRun(this);
                }
            }
        }
    }

    private final Handler mHandler;
    private AlimeiThread mCurrentThread;

    private boolean isExecuting = false;
    private InnerRunnable mCurrentRunnable;

    private synchronized void finishRun(InnerRunnable runnable) {
        if (mCurrentRunnable == runnable) {
            isExecuting = false;
        }
    }

    public InnerApiAsyncTask(Handler handler) {
        this.mHandler = handler;
    }

    public synchronized void execute() {
        // A call to execute while a run is in progress is ignored, not queued.
        if (isExecuting) {
            return;
        }
        isExecuting = true;
        mCurrentThread = AlimeiThreadFactory.newThread(getThreadPriority());
        mCurrentRunnable = new InnerRunnable();
        mCurrentThread.start(mCurrentRunnable);
    }

    public synchronized void cancel() {
        if (mCurrentThread != null) {
            mCurrentThread.cancel(true);
            isExecuting = false;
        }
    }

    public abstract ApiResult doInBackground();

    public abstract void onPostExecute(ApiResult result);

}
