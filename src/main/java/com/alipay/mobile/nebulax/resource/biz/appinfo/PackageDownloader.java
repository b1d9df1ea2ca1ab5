/*
 * Runs package downloads keyed by download URL, passing each real transfer to
 * NXResourceNetworkProxy and sending its results to every caller that asked for the same URL.
 * addDownload either joins a running task, posts a start to a single worker thread, or parks the
 * request in the pending pool. addDownloadInner records callbacks and the returned Future, and
 * passes a CallbackWrapper to the proxy. When the wrapper sees finish, failure or cancel,
 * onJobDone clears the URL from every shared map and starts one pending request. A connectivity
 * receiver cancels non-urgent downloads whenever the device is not on Wi-Fi.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * 包下载的生命周期:
 * 新请求 -> 正在执行 -> 执行完成
 * 关键点:
 *  1. 如果同时并发太多，会出现带宽竞争、线程竞争、CPU竞争，务必对并发进行控制，且用户手动触发下载需高优先级
 *  2. 如果一个包引用太多，会导致下载完成后走核心链路太长且频繁，务必一个包一次操作
 */
class PackageDownloader {

    private static final String TAG = "NebulaX.AriverRes:PackageDownloader";

    /**
     * The check in addDownload uses <=, so a non-urgent request still starts while 20 tasks are
     * tracked and is pooled only once 21 or more are.
     */
    private static final int MAX_CONCURRENT_DOWNLOADS = 20;

    private static PackageDownloader sPackageDownloader;

    /**
     * Holds the Future the proxy returned for each URL being downloaded; an entry is removed by
     * onJobDone or cancel.
     */
    private final Map<String, Future> mDownloadingTasks = new ConcurrentHashMap<>();
    /**
     * Lists the callers waiting on each URL; CopyOnWriteArrayList lets a callback be appended
     * while the wrapper is iterating the list.
     */
    private final Map<String, List<PackageDownloadCallback>> mCallbackMap = new ConcurrentHashMap<>();
    /**
     * URLs of non-urgent downloads, which are cancelled when the network leaves Wi-Fi; HashSet is
     * not thread-safe, so every access synchronizes on the set itself.
     */
    private final Set<String> mPreDownloadSet = new HashSet<>();

    private PendingTaskPool mPendingTaskPool = new PendingTaskPool();

    /**
     * Created lazily; every addDownloadInner call runs on this one thread, so starts never overlap
     * one another.
     */
    private Handler mWorkerHandler = null;

    /**
     * The receiver is registered on the application context once, when the singleton is built.
     */
    PackageDownloader() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NXResourceUtils.getAppContext().registerReceiver(new NetChangeReceiver(), filter);
    }

    public static PackageDownloader get() {
        if (sPackageDownloader == null) {
            synchronized (PackageDownloader.class) {
                if (sPackageDownloader == null) {
                    sPackageDownloader = new PackageDownloader();
                }
            }
        }
        return sPackageDownloader;
    }

    private Handler getWorkerHandler() {
        if (mWorkerHandler == null) {
            HandlerThread t = new HandlerThread("PackageDownloader");
            t.start();
            mWorkerHandler = new Handler(t.getLooper());
        }
        return mWorkerHandler;
    }

    /**
     * 添加一个包下载的下载请求，有可能会延迟发起
     *
     * @param request  下载请求
     * @param callback 回调
     */
    public void addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        // A request with no URL is dropped without calling the callback.
        if (request == null || request.getDownloadUrl() == null) {
            return;
        }

        final String downloadUrl = request.getDownloadUrl();

        RVLogger.d(TAG, "addDownload-appId:" + request.getAppId()
                + " urgent:" + request.isUrgentResource()
                + " downloadUrl:" + downloadUrl
                + " downloadPath:" + request.getFilePath()
                + " appVersion:" + request.getVersion());

        final boolean isUrgentResource = request.isUrgentResource();
        // The Future is stored only after the worker thread runs, so two quick calls can both get
        // past this check; addDownloadInner repeats it to catch the second call.
        Future preDownloadTask = mDownloadingTasks.get(downloadUrl);
        boolean shouldStart = false;
        // The callback joins the running download and gets its result instead of starting a second
        // transfer.
        if (preDownloadTask != null && !preDownloadTask.isCancelled() && !preDownloadTask.isDone()) {
            // 之前的任务在进行中
            addCallback(downloadUrl, callback);
        }
        else if (isUrgentResource || mDownloadingTasks.size() <= MAX_CONCURRENT_DOWNLOADS) {
            // 用户手动触发的，或者当前并发数量允许的
            shouldStart = true;
        }
        else {
            // 超过了默认并发数且是预加载，则延迟发起
            mPendingTaskPool.addToPendingTask(request, callback);
        }

        if (shouldStart) {
            // Posting keeps the caller from blocking on the proxy call.
            getWorkerHandler().post(new Runnable() {
                @Override public void run() {
                    addDownloadInner(request, callback, isUrgentResource);
                }
            });
        }
    }

    /**
     * onPrepare is invoked on the caller's thread right away, before the callback is stored; a
     * null callback is ignored.
     */
    private void addCallback(String downloadUrl, PackageDownloadCallback callback) {
        if (callback == null) {
            return;
        }
        // 单次下载的callback，用list保存
        callback.onPrepare(downloadUrl);
        List<PackageDownloadCallback> callbacks = mCallbackMap.get(downloadUrl);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            callbacks.add(callback);
            mCallbackMap.put(downloadUrl, callbacks);
        }
        else {
            callbacks.add(callback);
        }
    }

    /**
     * Starts at most one pending request for each job that ends, and always as non-urgent.
     */
    private void pollPendingTasks() {
        final Pair<PackageDownloadRequest, PackageDownloadCallback> pair = mPendingTaskPool.pollPendingTask();
        if (pair != null) {
            getWorkerHandler().post(new Runnable() {
                @Override public void run() {
                    addDownloadInner(pair.first, pair.second, false);
                }
            });
        }
    }

    private void addDownloadInner(PackageDownloadRequest request, PackageDownloadCallback callback, boolean isUrgentResource) {
        String downloadUrl = request.getDownloadUrl();

        // A failed request is reported with error code 0 and never reaches the proxy.
        if (TextUtils.isEmpty(downloadUrl)) {
            callback.onFailed(downloadUrl, 0, "save path can not create");
            return;
        }
        Future runningTask = mDownloadingTasks.get(downloadUrl);
        if (runningTask != null && !runningTask.isCancelled() && !runningTask.isDone()) {
            addCallback(downloadUrl, callback);
            return;
        }

        // Writes the urgency back to the request, so requests polled from the pool are marked
        // non-urgent.
        request.setIsUrgentResource(isUrgentResource);
        addCallback(downloadUrl, callback);
        // Only non-urgent URLs are recorded, so a download the user triggered survives a network
        // change.
        if (!isUrgentResource) {
            // 非用户触发的，在网络切换后，应该及时取消
            synchronized (mPreDownloadSet) {
                mPreDownloadSet.add(downloadUrl);
            }
        }
        Future task = null;
        CallbackWrapper wrapper = new CallbackWrapper(request);

        NXResourceNetworkProxy networkProxy = RVProxy.get(NXResourceNetworkProxy.class);
        // If the proxy is missing or returns null, the callback stays registered and no task is
        // tracked.
        if (networkProxy != null) {
            task = networkProxy.addDownload(request, wrapper);
        }
        if (task != null) {
            mDownloadingTasks.put(request.getDownloadUrl(), task);
        }
    }

    /**
     * Acts only on a tracked task that is not done; cancel(false) does not interrupt a running
     * transfer, then the URL's state is cleared and each waiting callback gets onCancel.
     * mPreDownloadSet is left alone here; the receiver clears it after its loop.
     */
    private void cancel(String downloadUrl) {
        if (downloadUrl != null) {
            Future task = mDownloadingTasks.get(downloadUrl);
            if (task != null && !task.isDone()) {
                try {
                    task.cancel(false);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
                List<PackageDownloadCallback> callbacks = mCallbackMap.remove(downloadUrl);
                mDownloadingTasks.remove(downloadUrl);
                mPendingTaskPool.remove(downloadUrl);
                if (callbacks != null) {
                    for (PackageDownloadCallback callback : callbacks) {
                        callback.onCancel(downloadUrl);
                    }
                }
            }
        }
    }

    /**
     * Given to the proxy, one per started download; it looks callers up by its own stored URL, not
     * by the URL argument it receives.
     */
    class CallbackWrapper implements PackageDownloadCallback {
        private String downloadPath;
        private String downloadUrl;

        private CallbackWrapper(PackageDownloadRequest request) {
            this.downloadUrl = request.getDownloadUrl();
            this.downloadPath = request.getFilePath();
        }

        @Override
        public void onPrepare(String downloadUrl) {
            RVLogger.d(TAG, "onPrepare: " + downloadUrl);
            List<PackageDownloadCallback> callbacks = mCallbackMap.get(this.downloadUrl);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onPrepare(this.downloadUrl);
                }
            }
        }

        @Override
        public void onCancel(String downloadUrl) {
            RVLogger.d(TAG, "onCancel: " + downloadUrl);
            // 外部取消的，删除缓存目录
            String downloadPath = this.downloadPath;
            // With no file path it returns before notifying callers or running onJobDone.
            if (downloadPath == null) {
                return;
            }
            File file = new File(downloadPath);
            if (file.exists()) {
                FileUtils.delete(file);
            }
            List<PackageDownloadCallback> callbacks = mCallbackMap.get(this.downloadUrl);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onCancel(downloadUrl);
                }
            }
            onJobDone();
        }

        @Override
        public void onProgress(String downloadUrl, int progress) {
        }

        @Override
        public void onFinish(String downloadUrl) {
            List<PackageDownloadCallback> callbacks = mCallbackMap.get(this.downloadUrl);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onFinish(downloadUrl);
                }
            }
            onJobDone();
        }

        @Override
        public void onFailed(String downloadUrl, int errorCode, String msg) {
            RVLogger.d(TAG, "onFailed: " + downloadUrl);
            List<PackageDownloadCallback> callbacks = mCallbackMap.get(this.downloadUrl);
            if (callbacks != null) {
                for (PackageDownloadCallback callback : callbacks) {
                    callback.onFailed(downloadUrl, errorCode, msg);
                }
            }
            onJobDone();
        }

        /**
         * The tracked task is removed before polling, which frees a slot for the next pending
         * request.
         */
        private void onJobDone() {
            RVLogger.d(TAG, "onJobDone: " + this.downloadUrl);
            mDownloadingTasks.remove(this.downloadUrl);
            mPendingTaskPool.remove(this.downloadUrl);
            mCallbackMap.remove(this.downloadUrl);
            synchronized (mPreDownloadSet) {
                mPreDownloadSet.remove(this.downloadUrl);
            }
            pollPendingTasks();
        }

    }

    /**
     * Fires on every connectivity broadcast. cancel does not modify mPreDownloadSet, so looping
     * over the set while holding its lock is consistent, and the set is emptied afterwards.
     */
    class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NXResourceUtils.isInWifi()) {
                synchronized (mPreDownloadSet) {
                    for (String downloadUrl : mPreDownloadSet) {
                        cancel(downloadUrl);
                    }
                    mPreDownloadSet.clear();
                }
            }
        }
    }

}
