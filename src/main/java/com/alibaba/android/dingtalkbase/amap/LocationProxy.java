/*
 * Wraps the AMap location SDK in two ways. The startPersistentLocation and full startOnceLocation
 * overloads each build a private AMapLocationClient with its own listener, and every fix they
 * produce is saved through LocationCache. registerCallback, stopIntervalLocation and the class's
 * own onLocationChanged instead share a single client among the callbacks held in callbackSet.
 * That client is created on the first registration, rebuilt whenever the cache setting it needs
 * changes, and destroyed when the set empties. The shared path also keeps the last fix so a new
 * caller can get it without waiting for the next one.
 */
package com.alibaba.android.dingtalkbase.amap;

import android.content.Context;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.RuntimeRemoteException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import taurus.ServiceRegistry;
import taurus.LocationTimeMonitor;
import taurus.StringUtils;
import taurus.LocationCallback;
import taurus.LocationConfig;
import taurus.LocationUtils;
import taurus.OnceLocationCallback;
import taurus.DebugLog;
import taurus.TrackLog;
import taurus.MainThread;

/**
 * Shared-client state is changed under the instance lock in registerCallback and
 * stopIntervalLocation, but SDK callbacks reach onLocationChanged without that lock, so the sets
 * are synchronized collections.
 */
public class LocationProxy implements AMapLocationListener {
    /**
     * Set lazily by getInstance; the constructor is public, so other instances can still be
     * created with their own shared client.
     */
    private static LocationProxy instance;
    private static final String logTag = LocationProxy.class.getSimpleName();
    private Context context;
    private AMapLocationClient locationClient = null;
    /**
     * Only the shared client's last successful fix; it is cleared to null when that client reports
     * an error.
     */
    private AMapLocation lastLocation;
    /**
     * Updated on every non-null fix from the shared client, success or error, so it can be recent
     * while lastLocation is null.
     */
    private long lastLocationTime;
    private AMapLocationClientOption locationOption = null;
    /**
     * Every callback served by the shared client; registerCallback only adds non-null entries.
     */
    private Set<LocationCallback> callbackSet = Collections.synchronizedSet(new HashSet());
    /**
     * Callbacks that asked for no SDK cache; while this set is non-empty, the shared client keeps
     * caching turned off.
     */
    private Set<LocationCallback> cacheDisableCallbackSet = Collections.synchronizedSet(new HashSet());
    /**
     * Last failed fix from the shared client, reset to null by the next success; it is handed to
     * OnceLocationCallback.onError on removal.
     */
    private AMapLocation lastErrorLocation;
    /**
     * Stays null in release mode, so every use of it is guarded by a null check.
     */
    private LocationTimeMonitor timeMonitor = null;

    public LocationProxy(Context context) {
        this.context = context.getApplicationContext();
        // In non-release modes the monitor logs and tracks long waits, and onLocationInBackground
        // throws with the source appended.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            this.timeMonitor = new LocationTimeMonitor() {
                @Override
                public void onLocationTooLong(String source) {
                    Log.e(LocationProxy.logTag, StringUtils.concat(new String[]{"**************************\n", source, " location time too long!!\n", "**************************\n"}));
                    TrackLog.log("lightapp", LocationProxy.logTag, StringUtils.concat(new String[]{"**************************\n", source, " location time too long!!\n", "**************************\n"}));
                }

                @Override
                public void onLocationInBackground(String source) {
                    throw new RuntimeRemoteException(StringUtils.concat(new String[]{"Location in Bg ", source}));
                }
            };
        }
    }

    /**
     * Synchronized so two threads cannot both see null and create separate instances; the context
     * passed on later calls is ignored.
     */
    public static synchronized LocationProxy getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new LocationProxy(context);
        return instance;
    }

    /**
     * Public shortcut: continuous (not one-shot) with address lookup and mock locations both on.
     */
    public AMapLocationClientOption buildOption(boolean cacheEnable, AMapLocationMode mode) {
        return buildOption(cacheEnable, false, mode, true, true);
    }

    public AMapLocationClient startPersistentLocation(LocationCallback callback, boolean cacheEnable, AMapLocationMode mode) {
        return startPersistentLocation(callback, cacheEnable, mode, true, true);
    }

    public AMapLocationClient startPersistentLocation(LocationCallback callback, boolean cacheEnable, AMapLocationMode mode, boolean needAddress, boolean mockEnable) {
        return startPersistentLocation(callback, cacheEnable, mode, needAddress, mockEnable, false);
    }

    /**
     * Returns null and starts nothing for a null callback; otherwise the caller owns the returned
     * client and must pass it to releaseClient to stop updates.
     */
    public AMapLocationClient startPersistentLocation(final LocationCallback callback, boolean cacheEnable, AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest) {
        if (callback == null) {
            return null;
        }
        TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"startPersistentLocation cacheEnable ", Boolean.toString(cacheEnable)}));
        // A fresh client per call, independent of the shared client and of callbackSet,
        // lastLocation and the 10 second reuse.
        final AMapLocationClient client = new AMapLocationClient(this.context);
        client.setLocationOption(buildOption(cacheEnable, false, mode, needAddress, mockEnable, onceLocationLatest));
        final LocationCache cache = new LocationCache();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LocationUtils.onLocationReceived();
                if (aMapLocation != null) {
                    // An error code of 0 means success; any other code, or a null fix, goes to
                    // onError, so each fix calls exactly one of the two.
                    if (aMapLocation.getErrorCode() == 0) {
                        callback.onSuccess(aMapLocation);
                        // Coordinates are cast to float, which keeps about seven significant
                        // digits, before being saved as the cached position.
                        cache.mLatitude = (float) aMapLocation.getLatitude();
                        cache.mLongitude = (float) aMapLocation.getLongitude();
                        cache.mTimeStamp = System.currentTimeMillis();
                        LocationCache.saveToPreference(LocationProxy.this.context, cache);
                    } else {
                        callback.onError(aMapLocation);
                    }
                } else {
                    callback.onError(null);
                }
                // Only this continuous path reports to the time monitor; the one-shot path below
                // does not.
                if (LocationProxy.this.timeMonitor != null) {
                    LocationProxy.this.timeMonitor.record(callback.getClass().getName());
                }
                TrackLog.log("lightapp", LocationProxy.logTag, StringUtils.concat(new String[]{"startPersistentLocation onLocationChanged ", callback.getClass().getName()}));
            }
        });
        client.startLocation();
        return client;
    }

    /**
     * Null is ignored. Clients from the one-shot overloads already stop and destroy themselves
     * after their first fix.
     */
    public void releaseClient(AMapLocationClient client) {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
    }

    /**
     * Builds a one-shot high-accuracy client with address lookup, through the same path as
     * startOnceLocation, not a repeating one.
     */
    public AMapLocationClient startIntervalLocation(LocationCallback callback, boolean cacheEnable) {
        return startOnceLocation(callback, cacheEnable, AMapLocationMode.Hight_Accuracy, true);
    }

    public AMapLocationClient startOnceLocation(LocationCallback callback, boolean cacheEnable, boolean onceLocationLatest) {
        return startOnceLocation(callback, cacheEnable, AMapLocationMode.Hight_Accuracy, true, onceLocationLatest);
    }

    public AMapLocationClient startOnceLocation(LocationCallback callback, boolean cacheEnable, AMapLocationMode mode, boolean needAddress) {
        return startOnceLocation(callback, cacheEnable, mode, needAddress, false);
    }

    /**
     * One-shot counterpart of startPersistentLocation: mock locations are always allowed, and the
     * client tears itself down after delivering one result.
     */
    public AMapLocationClient startOnceLocation(final LocationCallback callback, boolean cacheEnable, AMapLocationMode mode, boolean needAddress, boolean onceLocationLatest) {
        if (callback == null) {
            return null;
        }
        TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"startOnceLocation cacheEnable ", Boolean.toString(cacheEnable)}));
        final AMapLocationClient client = new AMapLocationClient(this.context);
        // The second argument true sets setOnceLocation, so the SDK reports a single fix.
        client.setLocationOption(buildOption(cacheEnable, true, mode, needAddress, true, onceLocationLatest));
        final LocationCache cache = new LocationCache();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LocationUtils.onLocationReceived();
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        callback.onSuccess(aMapLocation);
                        cache.mLatitude = (float) aMapLocation.getLatitude();
                        cache.mLongitude = (float) aMapLocation.getLongitude();
                        cache.mTimeStamp = System.currentTimeMillis();
                        LocationCache.saveToPreference(LocationProxy.this.context, cache);
                    } else {
                        callback.onError(aMapLocation);
                    }
                } else {
                    callback.onError(null);
                }
                TrackLog.log("lightapp", LocationProxy.logTag, StringUtils.concat(new String[]{"startOnceLocation onLocationChanged ", callback.getClass().getName()}));
                // Stopping and destroying inside the listener means the returned client is dead
                // after its first result, so callers must not restart it.
                client.stopLocation();
                client.onDestroy();
            }
        });
        client.startLocation();
        return client;
    }

    /**
     * Always returns null. The callback joins the shared client as a silent registration and is
     * removed after 10 seconds, when it gets onCompleted or onError.
     */
    public AMapLocationClient startOnceLocation(OnceLocationCallback callback, boolean cacheEnable) {
        registerCallback(callback, cacheEnable, true);
        return null;
    }

    /** Repeating fixes on the shared client until stopIntervalLocation2 is called with the callback. */
    public void startIntervalLocation(LocationCallback callback) {
        registerCallback(callback, true, false);
    }

    /**
     * Uses the same non-silent registration as startIntervalLocation(callback), so updates keep
     * arriving until stopIntervalLocation is called.
     */
    @Deprecated
    public void startOnceLocation(LocationCallback callback) {
        registerCallback(callback, true, false);
    }

    private AMapLocationClientOption buildOption(boolean cacheEnable, boolean oneShot, AMapLocationMode mode, boolean needAddress, boolean mockEnable) {
        return buildOption(cacheEnable, oneShot, mode, needAddress, mockEnable, false);
    }

    /**
     * Every option built here turns on active Wi-Fi scanning; onceLocationLatest is passed through
     * even when oneShot is false.
     */
    private AMapLocationClientOption buildOption(boolean cacheEnable, boolean oneShot, AMapLocationMode mode, boolean needAddress, boolean mockEnable, boolean onceLocationLatest) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(mode);
        option.setNeedAddress(needAddress);
        option.setOnceLocation(oneShot);
        option.setWifiActiveScan(true);
        option.setMockEnable(mockEnable);
        option.setLocationCacheEnable(cacheEnable);
        option.setOnceLocationLatest(onceLocationLatest);
        return option;
    }

    /**
     * Mock locations are allowed only when a LocationConfig exists and is not restricted; a null
     * config means no mock.
     */
    private boolean isMockLocationAllowed() {
        LocationConfig config = ServiceRegistry.instance().getLocationConfig();
        return config != null && !config.isRestricted();
    }

    /**
     * Synchronized with stopIntervalLocation so callback-set changes and client rebuilds do not
     * interleave. A null callback skips registration but can still create the shared client.
     */
    private synchronized void registerCallback(final LocationCallback callback, boolean cacheEnable, boolean isSilence) {
        TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"startLocation cacheEnable ", Boolean.toString(cacheEnable), " isSilence ", Boolean.toString(isSilence)}));
        if (callback != null) {
            // Adding the callback to the cache-disabled set first lets the check further down see
            // it and rebuild the client without cache.
            if (!cacheEnable) {
                this.cacheDisableCallbackSet.add(callback);
                TrackLog.log("lightapp", logTag, "mCacheDisableCallbackSet size=" + this.cacheDisableCallbackSet.size());
            }
            this.callbackSet.add(callback);
            TrackLog.log("lightapp", logTag, "mCallbackSet size=" + this.callbackSet.size());
            if (this.timeMonitor != null) {
                this.timeMonitor.begin();
            }
            // A location fixed within the last 10 seconds is handed out right away
            if (cacheEnable && System.currentTimeMillis() - this.lastLocationTime < 10000 && this.lastLocation != null) {
                DebugLog.d(logTag, "use last location");
                // Delivered on the main thread handler, even when registration happens on another
                // thread. The fix is captured when the post is queued.
                final AMapLocation cachedLocation = this.lastLocation;
                // For example, a fix at time 1000 ms and a registration at 8000 ms gives 7000 <
                // 10000, so the old fix is posted at once and the callback still gets later fixes.
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(cachedLocation);
                    }
                });
            }
            TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"startLocation callback ", callback.getClass().getName()}));
        }
        // The first registration sets the client's cache option from its own cacheEnable; mock use
        // follows the same config rule as isMockLocationAllowed.
        if (this.locationClient == null) {
            this.locationClient = new AMapLocationClient(this.context);
            LocationConfig config = ServiceRegistry.instance().getLocationConfig();
            boolean useMockLocation = false;
            if (config != null) {
                useMockLocation = !config.isRestricted();
            }
            this.locationOption = buildOption(cacheEnable, false, AMapLocationMode.Hight_Accuracy, true, useMockLocation);
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.setLocationListener(this);
            this.locationClient.startLocation();
            TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"init location  setLocationCacheEnable ", String.valueOf(cacheEnable)}));
        }
        // If a caller without cache arrives while the running client caches, that client is
        // unregistered, stopped and destroyed, then replaced by one with caching off. A later
        // cached caller does not switch it back; only stopIntervalLocation does.
        if (!cacheEnable && (this.locationOption == null || this.locationOption.isLocationCacheEnable())) {
            this.locationClient.unRegisterLocationListener(this);
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
            this.locationClient = new AMapLocationClient(this.context);
            this.locationOption = buildOption(false, false, AMapLocationMode.Hight_Accuracy, true, isMockLocationAllowed());
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.setLocationListener(this);
            this.locationClient.startLocation();
            TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"change location  setLocationCacheEnable ", String.valueOf(cacheEnable)}));
        }
        // The delayed stop runs on the main thread and goes through stopIntervalLocation2, which
        // delivers the once-callback's final result.
        if (isSilence) {
            // Silent requests are unregistered after 10 seconds
            MainThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the callback was already removed, nothing is delivered, but the teardown
                    // checks for an empty set still run.
                    LocationProxy.this.stopIntervalLocation2(callback);
                }
            }, 10000);
        }
    }

    /**
     * Handles fixes from the shared client only; the per-call clients have their own listeners.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        TrackLog.log("lightapp", logTag, "onLocationChanged invoke mCallbackSet size=" + this.callbackSet.size());
        LocationUtils.onLocationReceived();
        if (aMapLocation != null) {
            // The time is stamped before the success check, so an error also restarts the 10
            // second window in registerCallback and stopIntervalLocation.
            this.lastLocationTime = System.currentTimeMillis();
            if (aMapLocation.getErrorCode() == 0) {
                this.lastLocation = aMapLocation;
                this.lastErrorLocation = null;
                LocationCache cache = new LocationCache();
                cache.mLatitude = (float) aMapLocation.getLatitude();
                cache.mLongitude = (float) aMapLocation.getLongitude();
                cache.mTimeStamp = System.currentTimeMillis();
                LocationCache.saveToPreference(this.context, cache);
                // Iterates over a snapshot array, so callbacks added or removed during delivery do
                // not disturb the loop.
                for (LocationCallback callback : this.callbackSet.toArray(new LocationCallback[0])) {
                    if (callback != null) {
                        callback.onSuccess(aMapLocation);
                        TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
                    }
                }
            } else {
                for (LocationCallback callback : this.callbackSet.toArray(new LocationCallback[0])) {
                    // OnceLocationCallback instances are skipped on errors; they learn of failure
                    // only when removed, through stopIntervalLocation.
                    if (!(callback instanceof OnceLocationCallback)) {
                        callback.onError(aMapLocation);
                        TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
                    }
                }
                // Recording the error and clearing lastLocation means a registration right after a
                // failure gets no cached fix.
                this.lastErrorLocation = aMapLocation;
                this.lastLocation = null;
            }
        } else {
            // A null fix leaves lastLocationTime, lastLocation and lastErrorLocation unchanged, so
            // an earlier fix can still be reused within its window.
            for (LocationCallback callback : this.callbackSet.toArray(new LocationCallback[0])) {
                if (!(callback instanceof OnceLocationCallback)) {
                    callback.onError(null);
                    TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"onLocationChanged ", callback.getClass().getName()}));
                }
            }
        }
        // The monitor records every registered callback's class name, joined with four spaces, or
        // an empty string when no callback is registered.
        if (this.timeMonitor != null) {
            String sbSources = "";
            if (this.callbackSet.size() > 0) {
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                for (LocationCallback callback : this.callbackSet) {
                    if (callback != null) {
                        sb.append(callback.getClass().getName()).append("    ");
                    }
                }
                sbSources = sb.toString();
            }
            this.timeMonitor.record(sbSources);
        }
    }

    /**
     * Removes the callback, gives a once-callback its final result, then either shuts the shared
     * client down or brings back caching. A null or unknown callback skips removal but still runs
     * the shutdown checks.
     */
    public synchronized void stopIntervalLocation(final LocationCallback callback) {
        TrackLog.log("lightapp", logTag, "stopIntervalLocation invoke mCallbackSet=" + this.callbackSet.size() + "  mCacheDisableCallbackSet=" + this.cacheDisableCallbackSet.size());
        boolean isEmpty = false;
        if (callback != null) {
            // Removing from both sets keeps cacheDisableCallbackSet a subset of callbackSet.
            boolean removed = this.callbackSet.remove(callback);
            // isEmpty holds whether this callback was in the cache-disabled set, not whether a set
            // is empty.
            isEmpty = this.cacheDisableCallbackSet.remove(callback);
            if (removed) {
                // Results are posted to the main thread, and the fix is captured now, so a fix
                // that arrives later does not change what is delivered.
                if (callback instanceof OnceLocationCallback) {
                    // For example, a last fix at 5000 ms and removal at 12000 ms gives 7000 <
                    // 10000: onCompleted if that fix succeeded, else onError with the last error
                    // fix, which may be null.
                    if (System.currentTimeMillis() - this.lastLocationTime < 10000) {
                        if (this.lastLocation != null) {
                            final AMapLocation completedLocation = this.lastLocation;
                            MainThread.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((OnceLocationCallback) callback).onCompleted(completedLocation);
                                }
                            });
                        } else {
                            final AMapLocation errorLocation = this.lastErrorLocation;
                            MainThread.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ((OnceLocationCallback) callback).onError(errorLocation);
                                }
                            });
                        }
                    } else {
                        // With no fix of any kind in the last 10 seconds, the once-callback gets
                        // onError(null).
                        MainThread.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnceLocationCallback) callback).onError(null);
                            }
                        });
                    }
                }
                TrackLog.log("lightapp", logTag, StringUtils.concat(new String[]{"stopIntervalLocation invoke callback ", callback.getClass().getName()}));
            }
        }
        TrackLog.log("lightapp", logTag, "stopIntervalLocation invoke mCallbackSet=" + this.callbackSet.size() + "  mCacheDisableCallbackSet=" + this.cacheDisableCallbackSet.size());
        // When no callbacks remain, the client is destroyed and the option is cleared to null, so
        // the next registerCallback builds a new client from scratch.
        if (this.callbackSet.isEmpty()) {
            this.cacheDisableCallbackSet.clear();
            if (this.locationClient != null) {
                this.locationClient.stopLocation();
                this.locationClient.onDestroy();
                this.locationClient.unRegisterLocationListener(this);
                this.locationClient = null;
                this.locationOption = null;
                TrackLog.log("lightapp", logTag, "stopIntervalLocation all callback !");
            }
            if (this.timeMonitor != null) {
                this.timeMonitor.end();
            }
        } else if (isEmpty && this.cacheDisableCallbackSet.isEmpty()) {
            // This callback was the last one without cache while others remain, so the client is
            // rebuilt with caching on again.
            if (this.locationClient != null) {
                this.locationClient.unRegisterLocationListener(this);
                this.locationClient.stopLocation();
                this.locationClient.onDestroy();
            }
            this.locationClient = new AMapLocationClient(this.context);
            this.locationOption = buildOption(true, false, AMapLocationMode.Hight_Accuracy, true, isMockLocationAllowed());
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.setLocationListener(this);
            this.locationClient.startLocation();
        }
    }

    /**
     * Kept as a plain synchronized pass-through to stopIntervalLocation; the silent-registration
     * timer calls it.
     */
    @Deprecated
    public synchronized void stopIntervalLocation2(LocationCallback callback) {
        stopIntervalLocation(callback);
    }
}
