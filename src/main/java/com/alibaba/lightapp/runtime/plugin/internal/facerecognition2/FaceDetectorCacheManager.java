/*
 * Keeps one shared cache entry per page URL, so that a face-detection request and its later result
 * survive the page being recreated. The plugin saves the request object under its page key before
 * detection starts. When the detection broadcast arrives, onHandle finds the entry whose stored
 * request has the same callback id, stores the result and stamps it with the current time. A
 * recreated page then queries its own key and uses the entry only if it holds both the request and
 * the result and the result is under 30 seconds old. The page then clears the entry.
 */
package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import taurus.IntentExtras;

/**
 * 缓存FaceBox2返回结果
 * 考勤到的cache数据流向.
 * 页面发起FaceBox2的detectFace方法时，Runtime缓存一份DetectObject对象；
 * facebox回调时，在{@link FaceDetectorReceiver}里面缓存result；
 * 页面回来继续执行，调到onCreate方法，如果缓存有，就将上传恢复。
 */
public class FaceDetectorCacheManager extends FaceDetectorReceiver.FaceDetectorHandlerWrapper {

    /**
     * Single shared instance; the constructor is private, so every caller reads and writes the
     * same map.
     */
    public static final FaceDetectorCacheManager INSTANCE = new FaceDetectorCacheManager();
    private static final String TAG = "FaceDetectorCacheManager";
    private static final String MODULE = "facebox2";

    /**
     * Keyed by page URL, with at most one entry per page; ConcurrentHashMap allows concurrent
     * reads and writes without external locking.
     */
    private final Map<String, Cache> mCacheMap;

    /**
     * 保存detectFace时候的params和callbackId，也就是detectObject
     *
     * @param page   页面唯一的标识
     * @param object 调用facebox detectFace的时候传递的参数，也包含了当前前端回调的 callbackId
     */
    public void save(String page, DetectObject object) {
        if (page == null) {
            return;
        }

        // Reuses an existing entry, so saving again for the same page replaces the request but
        // keeps any stored result and timestamp; detectFace clears the page first to avoid
        // carrying an old result over.
        Cache cache = mCacheMap.get(page);
        if (cache == null) {
            cache = new Cache();
            mCacheMap.put(page, cache);
        }

        cache.setDetectObject(page, object);
    }

    public Cache query(String page) {
        if (page == null) {
            return null;
        }
        return mCacheMap.get(page);
    }

    /**
     * 遍历mCacheMap，通过callbackId获取Cache。
     */
    public Cache queryCacheByCallbackId(String callbackId) {
        // Without a callback id there is nothing to match against, so the lookup ends at once.
        if (callbackId == null) {
            return null;
        }

        Cache cache;
        Set<String> keySet = mCacheMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        // Linear scan over every page; the first entry whose stored request has an equal callback
        // id is returned, and entries without a request are skipped. The map's iterator does not
        // throw if entries change during the scan.
        while (iterator != null && iterator.hasNext()) {
            String page = iterator.next();
            cache = mCacheMap.get(page);
            if (cache != null) {
                if (cache.mDetectObject != null && TextUtils.equals(callbackId, cache.mDetectObject.callbackId)) {
                    return cache;
                }
            }
        }

        return null;
    }

    public void clear(String page) {
        if (page == null) {
            return;
        }
        mCacheMap.remove(page);
    }

    private FaceDetectorCacheManager() {
        mCacheMap = new ConcurrentHashMap<>();
    }

    /**
     * 收到FaceBox检测结果广播时，更新对应callbackId的缓存结果。
     */
    @Override
    protected boolean onHandle(Context context, Intent intent) {
        // Only the face-detected action is handled; any other action falls through to false.
        if ("action_face_box_face_detected".equals(intent.getAction())) {
            /*
             * 拿到FaceBox2回调结果DetectResult
             * 拿到调用detectFace时的detectObject
             */
            Serializable extra = IntentExtras.getSerializable(intent, "intent_key_face_box_face_detect_result");
            // A missing extra, or one of another type, is only traced and the broadcast is
            // reported as not consumed.
            if (extra instanceof DetectResult) {
                DetectResult result = (DetectResult) extra;
                // 遍历查找callbackId对应的缓存
                Cache cache = queryCacheByCallbackId(result.callbackId);
                if (cache != null) {
                    RuntimeTrace.trace(MODULE, TAG, "[FaceRecognition2.Cache] update result success, callbackId=" + result.callbackId);
                    cache.updateResult(result);
                    // True means a matching request was found and its result stored; false means
                    // no entry carries that callback id.
                    return true;
                }
                RuntimeTrace.trace(MODULE, TAG, "[FaceRecognition2.Cache] update result fail, callbackId=" + result.callbackId);
            } else {
                RuntimeTrace.trace(MODULE, TAG, "[FaceRecognition2.Cache] try cache result fail, result is null ? " + (extra == null));
            }
        }
        return false;
    }

    /**
     * 对detectObject和detectResult简单的封装。
     */
    public static class Cache {
        public String mPage;
        public DetectObject mDetectObject;
        public DetectResult mDetectResult;
        /**
         * 结果更新的时间
         */
        private long mTimeStamp;

        /**
         * Called only from save, so mPage always equals the map key under which the entry sits.
         */
        private void setDetectObject(String page, DetectObject object) {
            this.mPage = page;
            this.mDetectObject = object;
        }

        private void updateResult(DetectResult result) {
            this.mDetectResult = result;
            // The timestamp marks when the result arrived, not when detection started, so the
            // 30-second window starts at the broadcast.
            this.mTimeStamp = System.currentTimeMillis();
        }

        public boolean isValid() {
            // Example: a result stored at 1,000,000 ms is valid through 1,029,999 ms; at 1,030,000
            // the difference equals CACHE_TIMEOUT and the check fails.
            return mDetectObject != null && mDetectResult != null && ((System.currentTimeMillis() - mTimeStamp) < CACHE_TIMEOUT);
        }

        @Override
        public String toString() {
            return "Cache{" +
                "object=" + (mDetectObject != null) +
                ", result=" + (mDetectResult != null) +
                ", timestamp=" + mTimeStamp +
                ", page='" + mPage + '\'' +
                '}';
        }
    }

    /**
     * Validity window in milliseconds: 30 * 1000 = 30000.
     */
    private static final int CACHE_TIMEOUT = 30 * 1000;
}
