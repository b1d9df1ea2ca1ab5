/*
 * Every method is synchronized on the pool, so adding, polling and removing from different threads
 * work on one consistent queue.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.util.Pair;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Downloads waiting for a free slot, first in first out; one entry per download URL.
 */
class PendingTaskPool {
    private final LinkedList<Pair<PackageDownloadRequest, PackageDownloadCallback>> mTasks = new LinkedList<>();

    synchronized void addToPendingTask(PackageDownloadRequest request, PackageDownloadCallback callback) {
        // Requeuing a URL drops its older entry and callback, which is not called, and the new
        // entry goes to the tail.
        remove(request.getDownloadUrl());
        mTasks.add(new Pair<>(request, callback));
    }

    synchronized Pair<PackageDownloadRequest, PackageDownloadCallback> pollPendingTask() {
        // Returns null when nothing is waiting.
        return mTasks.poll();
    }

    synchronized void remove(String downloadUrl) {
        for (Iterator<Pair<PackageDownloadRequest, PackageDownloadCallback>> it = mTasks.iterator(); it.hasNext(); ) {
            // Every queued request needs a non-null download URL, because equals is called on it.
            // All matches are removed, not just the first.
            if (it.next().first.getDownloadUrl().equals(downloadUrl)) {
                it.remove();
            }
        }
    }
}
