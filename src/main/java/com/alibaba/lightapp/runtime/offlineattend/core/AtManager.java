/*
 * Front for offline attendance plans that moves storage work onto a worker thread obtained from
 * ThreadManager under the name "offline_attend". Writes from sync and reads by corpId both go
 * through AtDataManager there, while login reloads and logout clears the in-memory plans on the
 * caller's thread. init constructs the sync handler and keeps no reference to it.
 */
package com.alibaba.lightapp.runtime.offlineattend.core;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.offlineattend.core.sync.AtPlanSyncHandler;
import com.alibaba.lightapp.runtime.offlineattend.model.AtCheckModel;
import com.alibaba.wukong.Callback;

import java.util.List;

import taurus.ThreadManager;

public class AtManager {
    private static final String TAG = "AtManager";

    private static volatile AtManager mInstance;

    public static AtManager getInstance() {
        if (mInstance == null) {
            synchronized (AtManager.class) {
                if (mInstance == null) {
                    mInstance = new AtManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        new AtPlanSyncHandler();
    }

    /**
     * The empty check repeats the one in AtDataManager so no task is started for nothing; the call
     * returns before the plans are stored.
     */
    public void addOrUpdateData(final List<AtCheckModel> atCheckModels) {
        if (atCheckModels == null || atCheckModels.isEmpty()) {
            RuntimeTrace.trace("lightapp", TAG, "atCheckModels empty");
            return;
        }
        getThread().start(new Runnable() {
            @Override
            public void run() {
                AtDataManager.getInstance().addOrUpdateData(atCheckModels);
            }
        });
    }


    /**
     * The callback runs on the worker thread and gets null in onSuccess when no plan exists for
     * that corpId and user.
     */
    public void getData(final String corpId, final Callback<AtCheckModel> callback) {
        if (callback == null) {
            RuntimeTrace.trace("lightapp", TAG, "getData callback is null");
            return;
        }
        if (TextUtils.isEmpty(corpId)) {
            // Reported synchronously on the caller's thread, unlike results, which arrive later
            // from the worker.
            callback.onException("getData exception", "corpId invalid");
            return;
        }
        getThread().start(new Runnable() {
            @Override
            public void run() {
                // Loading first lets a lookup succeed after a restart or logout, when the map
                // starts empty but the files remain.
                AtDataManager.getInstance().tryLoadData();
                callback.onSuccess(AtDataManager.getInstance().getAtCheckModel(corpId));
            }
        });
    }

    public void onLogin() {
        RuntimeTrace.trace("lightapp", TAG, "onLogin");
        AtDataManager.getInstance().tryLoadData();
    }

    /**
     * Only memory is cleared; files and saved keys stay, so a later tryLoadData brings the plans
     * back.
     */
    public void onLogOut() {
        RuntimeTrace.trace("lightapp", TAG, "onLogout");
        AtDataManager.getInstance().clearAtCheckModels();
    }


    private com.alibaba.doraemon.threadpool.Thread getThread() {
        return ThreadManager.getThread("offline_attend");
    }
}
