package com.alibaba.lightapp.runtime.miniapp.manager;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * When each mini app reached the stages of its launch (ms since the epoch), by app id.
 */
public final class MiniAppLaunchPathStatusManager {
    private static final MiniAppLaunchPathStatusManager INSTANCE = new MiniAppLaunchPathStatusManager();

    private final Map<String, Long> mPrepareApp = new ConcurrentHashMap<>();
    private final Map<String, Long> mRenderFramework = new ConcurrentHashMap<>();
    private final Map<String, Long> mWorkerFramework = new ConcurrentHashMap<>();
    private final Map<String, List<Pair<String, Long>>> mJsFramework = new ConcurrentHashMap<>();
    private final Map<String, List<Pair<String, Long>>> mCommonPerf = new ConcurrentHashMap<>();
    private final Map<String, Long> mSnapshotTime = new ConcurrentHashMap<>();
    private final Map<String, Integer> mSnapshotClicks = new ConcurrentHashMap<>();
    private final Map<String, Long> mSnapshotFirstClick = new ConcurrentHashMap<>();

    private MiniAppLaunchPathStatusManager() {
    }

    public static MiniAppLaunchPathStatusManager getInstance() {
        return INSTANCE;
    }

    public Long getPrepareAppTimestamp(String appId) {
        return appId == null ? null : mPrepareApp.get(appId);
    }

    public Long getRenderFrameworkTimestamp(String appId) {
        return appId == null ? null : mRenderFramework.get(appId);
    }

    public Long getWorkerFrameworkTimestamp(String appId) {
        return appId == null ? null : mWorkerFramework.get(appId);
    }

    /** The app's JS framework stages, oldest first. */
    public List<Pair<String, Long>> getJSFrameworkTimestamp(String appId) {
        List<Pair<String, Long>> stages = appId == null ? null : mJsFramework.get(appId);
        return stages == null ? new ArrayList<Pair<String, Long>>() : stages;
    }

    /** The render framework of the app loaded now. */
    public void registerRenderFrameworkTimestamp(String appId) {
        if (appId != null) {
            mRenderFramework.put(appId, System.currentTimeMillis());
        }
    }

    /** The worker framework of the app loaded now. */
    public void registerWorkerFrameworkTimestamp(String appId) {
        if (appId != null) {
            mWorkerFramework.put(appId, System.currentTimeMillis());
        }
    }

    /** Another stage (name, time) the app reached. */
    public void registerCommonPerfTimestamp(String appId, Pair<String, Long> stage) {
        if (appId != null && stage != null) {
            List<Pair<String, Long>> stages;
            synchronized (mCommonPerf) {
                stages = mCommonPerf.get(appId);
                if (stages == null) {
                    mCommonPerf.put(appId, stages = new CopyOnWriteArrayList<>());
                }
            }
            stages.add(stage);
        }
    }

    /** Forgets the app's other stages, as a new launch begins. */
    public void unregisterCommonPerfTimestamp(String appId) {
        if (appId != null) {
            mCommonPerf.remove(appId);
        }
    }

    /** The app's other stages, oldest first. */
    public List<Pair<String, Long>> getCommonPerfEvents(String appId) {
        List<Pair<String, Long>> stages = appId == null ? null : mCommonPerf.get(appId);
        return stages == null ? new ArrayList<Pair<String, Long>>() : stages;
    }

    /** When the app's launch snapshot went away; 0 when none showed. */
    public long getSnapshotTime(String appId) {
        Long time = appId == null ? null : mSnapshotTime.get(appId);
        return time == null ? 0L : time;
    }

    /** How often the launch snapshot was tapped. */
    public int getSnapshotClickTimes(String appId) {
        Integer clicks = appId == null ? null : mSnapshotClicks.get(appId);
        return clicks == null ? 0 : clicks;
    }

    /** When the launch snapshot was first tapped; 0 when never. */
    public long getSnapshotFirstClickTime(String appId) {
        Long time = appId == null ? null : mSnapshotFirstClick.get(appId);
        return time == null ? 0L : time;
    }
}
