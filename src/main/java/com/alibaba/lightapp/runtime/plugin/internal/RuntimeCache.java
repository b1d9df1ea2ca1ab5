/*
 * Holds page data across a face-recognition round trip. save writes the data into RuntimeCacheDs
 * with a five-minute expiry, keyed by the page host, bizType and corpId, and marks the key active
 * in RuntimeCacheManager. restore then records a single pending request, and a local broadcast
 * carrying extData completes it. The pending request lives in mCallbackId and mCacheObject, and
 * mRunning decides whether the broadcast handler or the 60-second timeout acts on it. Calls must
 * come in the order save, restore, broadcast, and each new restore replaces the pending one.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.cache.RuntimeCacheDs;
import com.alibaba.lightapp.runtime.cache.RuntimeCacheManager;
import com.alibaba.lightapp.runtime.cache.RuntimeCacheObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.internal.facerecognition2.FaceRecognitionSelector;
import com.alibaba.lightapp.runtime.util.LauncherUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.MainHandler;
import taurus.ServiceRegistry;
import taurus.Strings;
import taurus.ThreadManager;

/**
 * 存储代办
 */
public class RuntimeCache extends Plugin {
    private static final String TAG = "RuntimeCache";

    /**
     * Local broadcast action that completes a pending restore; its extData extra must hold a JSON
     * object string.
     */
    public static final String ACTION_FACE_RECOGNITION = "runtime_cache_action_face_recognition";
    public static final String INTENT_EXTRA_EXT_DATA = "extData";

    private static final String CONFIG_SWITCH_CLOSED = "runtime_cache_closed";

    /**
     * Saved data lives five minutes (300,000 ms) past the time of save; doRestoreData also rejects
     * entries whose remaining time exceeds this.
     */
    private static final long DEFAULT_EXPIRE_TIME = 5 * 60 * 1000;
    /**
     * How long a restore waits for the broadcast before its stored entry is deleted and its key
     * finished.
     */
    private static final long RESTORE_TIMEOUT = 60 * 1000;

    /**
     * Codes sent to the page: 12300 when nothing was saved or found, 12301 when the entry is past
     * its expiry; other failures use 2 for bad input and 3 for disabled or storage errors.
     */
    private static final int ERROR_CODE_NO_DATA = 12300;
    private static final int ERROR_CODE_EXPIRE = 12301;

    private BroadcastReceiver mReceiver;
    /**
     * Callback id and lookup fields of the single pending restore; each restore call overwrites
     * them and doRestoreData reads them.
     */
    private String mCallbackId;
    private RuntimeCacheObject mCacheObject;
    /**
     * True while a restore waits; compareAndSet lets only the first of the broadcast and the
     * timeout handle it.
     */
    private AtomicBoolean mRunning = new AtomicBoolean();

    @Override
    public void onCreate() {
        super.onCreate();
        // A broadcast can be handled only while the plugin is alive; onDestroy removes the
        // receiver.
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @PluginAction(async = true)
    public ActionResponse save(ActionRequest request) {
        if (isDisabled()) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "plugin disabled"));
        }

        final String callbackId = request.callbackId;
        final String bizType = request.args.optString("bizType");
        final String corpId = request.args.optString("corpId");
        final String data = request.args.optString("data");
        // Only the host of the calling page's URL goes into the key, so pages on one host share
        // entries for the same bizType and corpId.
        final String url = getOriginalUrl(request.url);
        if (TextUtils.isEmpty(url)) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "url err"));
        }

        final String host = Uri.parse(url).getHost();
        // All three values are required; optString yields an empty string for missing keys, which
        // this check rejects.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(corpId)) {
            RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache params empty, bizType:", bizType}));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "params err"));
        }

        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                RuntimeCacheObject co = new RuntimeCacheObject();
                co.mDomain = host;
                co.mBizType = bizType;
                co.mCorpId = corpId;
                co.mData = data;
                // Example: saved at 1,000,000 ms, the entry expires at 1,300,000 ms.
                co.mExpireTime = LauncherUtil.getCurrentTime() + DEFAULT_EXPIRE_TIME;
                // A result of zero or less counts as a failed write and is answered with code 3.
                long ret = RuntimeCacheDs.getInstance().replace(co);
                if (ret > 0) {
                    // The key is marked active only after a successful write, and restore checks
                    // exactly this before accepting a request.
                    RuntimeCacheManager.getInstance().start(buildKey(host, bizType, corpId));
                    success(callbackId);
                } else {
                    RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache save data err, bizType:", bizType}));
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "save data err")), callbackId);
                }
            }
        });

        // The page's result arrives later through callbackId, once the background write ends.
        return ActionResponse.furtherResponse();
    }

    @PluginAction(async = true)
    public ActionResponse restore(ActionRequest request) {
        if (isDisabled()) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "plugin disabled"));
        }

        // Kept in a field because the answer is sent later from doRestoreData, not from this call.
        mCallbackId = request.callbackId;
        final String bizType = request.args.optString("bizType");
        final String corpId = request.args.optString("corpId");
        final String url = getOriginalUrl(request.url);
        if (TextUtils.isEmpty(url)) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "url err"));
        }

        final String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(corpId)) {
            RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache params empty, bizType:", bizType}));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "params err"));
        }

        final String key = buildKey(host, bizType, corpId);
        // Refused with 12300 unless a save for the same host, bizType and corpId marked the key
        // active and it has not been finished since.
        if (!RuntimeCacheManager.getInstance().isRunning(key)) {
            RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache no cache put, bizType:", bizType}));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(ERROR_CODE_NO_DATA, "no cache put"));
        }

        // Only the lookup fields are set; doRestoreData uses this object to query and delete the
        // stored row.
        final RuntimeCacheObject co = new RuntimeCacheObject();
        co.mDomain = host;
        co.mBizType = bizType;
        co.mCorpId = corpId;
        mCacheObject = co;
        mRunning.set(true);

        Runnable command = new Runnable() {
            @Override
            public void run() {
                // The identity check skips the timeout if a later restore replaced the pending
                // object; the compareAndSet skips it if the broadcast already handled this one.
                if (mCacheObject == co && mRunning.compareAndSet(true, false)) {
                    ThreadManager.getThread(TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache restore timeout, bizType:", bizType, " ", mCallbackId}));
                            // Removes the stored data and frees the key, so a later restore for it
                            // is refused until a new save.
                            RuntimeCacheDs.getInstance().delete(co);
                            RuntimeCacheManager.getInstance().finish(key);
                        }
                    });
                }
            }
        };
        // The timeout fires on the main handler, but its storage work is moved to a background
        // thread.
        MainHandler.getInstance().postDelayed(command, RESTORE_TIMEOUT);

        return ActionResponse.furtherResponse();
    }

    private void doRestoreData(final String extData) {
        // Does nothing unless a restore is pending and the timeout has not claimed it; the key is
        // finished first, so a second restore for it is refused.
        if (mRunning.compareAndSet(true, false)) {
            if (mCacheObject != null) {
                String key = buildKey(mCacheObject.mDomain, mCacheObject.mBizType, mCacheObject.mCorpId);
                RuntimeCacheManager.getInstance().finish(key);
            }

            // A missing callback id or empty extData fails with 12300 without touching storage.
            if (TextUtils.isEmpty(mCallbackId) || TextUtils.isEmpty(extData)) {
                RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache ext data empty, bizType:", mCacheObject == null ? null : mCacheObject.mBizType, " ", mCallbackId}));
                callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(ERROR_CODE_NO_DATA, "ext data empty")), mCallbackId);
                return;
            }

            // Copied into locals so the worker keeps using this request even if a new restore
            // overwrites the fields.
            final RuntimeCacheObject cacheObject = mCacheObject;
            final String callbackId = mCallbackId;
            ThreadManager.getThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    RuntimeCacheObject co = RuntimeCacheDs.getInstance().query(cacheObject);
                    if (co != null) {
                        // The row is deleted before the expiry check, so an expired row is removed
                        // as well.
                        RuntimeCacheDs.getInstance().delete(cacheObject);
                        long leftTime = co.mExpireTime - LauncherUtil.getCurrentTime();
                        // Example: expiry 1,300,000 ms read at 1,200,000 ms leaves 100,000 and
                        // succeeds; read at 1,310,000 ms it leaves -10,000 and fails with 12301.
                        // More than five minutes left also fails.
                        if (leftTime >= 0 && leftTime <= DEFAULT_EXPIRE_TIME) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("bizType", co.mBizType);
                                data.put("corpId", co.mCorpId);
                                data.put("data", co.mData);
                                // extData must parse as a JSON object; otherwise the JSONException
                                // path answers with code 3.
                                data.put("extData", new JSONObject(extData));
                                success(data, callbackId);
                            } catch (JSONException e) {
                                RuntimeTrace.trace("lightapp", TAG, "RuntimeCache save data err " + CommonUtils.getStackMsg(e));
                                callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "restore data err")), callbackId);
                            }
                        } else {
                            RuntimeTrace.trace("lightapp", TAG, "RuntimeCache restore data expire " + co.mExpireTime);
                            callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(ERROR_CODE_EXPIRE, "restore data expire")), callbackId);
                        }
                    } else {
                        RuntimeTrace.trace("lightapp", TAG, Strings.join(new String[]{"RuntimeCache restore data not exist, bizType:", cacheObject == null ? null : cacheObject.mBizType, " ", callbackId}));
                        callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(ERROR_CODE_NO_DATA, "restore data not exist")), callbackId);
                    }
                }
            });
        }
    }

    private void registerReceiver() {
        // The null check keeps a repeated call from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    if (ACTION_FACE_RECOGNITION.equals(action)) {
                        String extData = intent.getStringExtra(INTENT_EXTRA_EXT_DATA);
                        doRestoreData(extData);
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_FACE_RECOGNITION);
            LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).unregisterReceiver(mReceiver);
        }
    }

    private boolean isDisabled() {
        // Both actions work only when the newer face recognition is enabled; otherwise they answer
        // code 3.
        return !FaceRecognitionSelector.isNewFaceRecognitionEnable();
    }

    private static String buildKey(String domain, String bizType, String corpId) {
        // Example: domain h, bizType b, corpId c give the key h_b_c; save, restore and
        // doRestoreData must all build it this way.
        return Strings.join(new String[]{domain, "_", bizType, "_", corpId});
    }
}
