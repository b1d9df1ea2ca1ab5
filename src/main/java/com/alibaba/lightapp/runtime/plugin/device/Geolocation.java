/*
 * Serves page location calls through the AMap SDK, or through GoogleLocationManager when
 * checkPlayServices passes. It covers one-shot reads, per-scene continuous tracking, and
 * permission, service and switch queries. A get records its callback id in mCallbackId and starts
 * a single mAMapLocationClient; the callback for that get keeps the most accurate fix and, with
 * GPS on, waits through several results before answering and destroying the client. A start keeps
 * one client per sceneId in mAMapLocationClientMap and its callback id in
 * mContinualLocationMethodMap, throttling results per scene. stop removes both and sends
 * resultCode -1. Lifecycle hooks pause, resume and destroy the clients.
 */
package com.alibaba.lightapp.runtime.plugin.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.aether.api.Aether;
import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.amap.GMapLocation;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.GeolocationUtil;
import com.alibaba.wireless.security.open.lbsrisk.ILBSRiskComponent;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.GoogleLocationCallback;
import taurus.GoogleLocationManager;
import taurus.LocationCallback;
import taurus.LocationUtil;
import taurus.ThreadManager;
import taurus.Tracker;
import taurus.SwitchUtil;
import taurus.Logger;
import taurus.StringUtils;
import taurus.MainHandler;
import taurus.PermissionUtil;
import taurus.ServiceRegistry;

/**
 * 定位相关接口，调用高德地图 SDK 获取当前所在位置
 */
public class Geolocation extends Plugin {
    private static final String TAG = "Geolocation";
    /**
     * Location permissions whose grant state checkPermission reports as hasPermission; the same
     * two names appear in the NeedsPermission annotations on get and start.
     */
    private final static String[] PERMISSION_LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Scene key used by start, stop and the per-scene maps when the request gives no sceneId;
     * destroyContinualAMapLocationClient leaves it out of the stop notice it sends for that scene.
     */
    private static final String LOCATION_DEFAULT_SCENEID = "runtime.plugin.geolocation.default_sceneId";

    /*
     * 连续调用定位时使用的定位client
     * 每个请求有唯一的sceneId，并以此作为存储的key
     */
    final Map<String, AMapLocationClient> mAMapLocationClientMap = new HashMap<String, AMapLocationClient>();
    /**
     * Monitor for mAMapLocationClient alone; the per-scene maps are guarded by synchronizing on
     * mAMapLocationClientMap instead, and the two locks are never held together in this class.
     */
    private final Object mAMapLocationClientLock = new Object();
    /**
     * Client of the current one-shot get. It is stopped on pause and restarted on resume but kept;
     * only realGet assigns it and only destoryAMapLocationClient nulls it.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * Best AMap fix held for the current get. With GPS on it is replaced only by a result whose
     * accuracy value is equal or smaller, and locationCallback may clear it after delivery,
     * depending on a feature switch.
     */
    private AMapLocation mAMapLocation;
    /**
     * Callback handed to the AMap client by the latest get; realGet replaces it on each call and
     * onDestroy clears it.
     */
    private LocationCallback mLocationCallback;
    /**
     * Retry budget copied into each get's own countdown.
     */
    private int mMaxTryTimes;
    /**
     * Time of the last continuous result passed to the page, per request sceneId.
     */
    private final Map<String, Long> mContinualDispatchTimeMap = new HashMap<String, Long>();
    /**
     * Callback id of the latest get. Result callbacks read it when they fire, not when their
     * request was made, so answers go to whichever get set it last. locationCallback and
     * googleLocationCallback null it after answering.
     */
    private String mCallbackId;

    /**
     * Google one-shot callback, built by the first getWithGoogle and reused by every later call.
     */
    private GoogleLocationCallback mGoogleLocationCallback;
    /**
     * Best Google fix held across results, mirroring mAMapLocation; on GPS results it is replaced
     * only when the new accuracy value is not larger.
     */
    private GMapLocation mGMapLocation;

    /*
     * 连续调用定位 start 接口时的 callbackId
     * 在调用 stop 时一并返回 -1 表示定位已经停止
     */
    final Map<String, String> mContinualLocationMethodMap = new HashMap<String, String>();

    /**
     * Config switch name tested first by checkPlayServices; with it off, every call goes to AMap.
     */
    private static final String GENERAL_OPEN_GOOGLE_LOCATION = "general_open_google_location";

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the per-get countdown. With 3, a get that never reaches its target accuracy with
        // GPS on answers on the fourth AMap callback, as traced in realGet.
        mMaxTryTimes = 3;
    }

    @Override
    public void onDestroy() {
        // Tears down the one-shot client and its stored fix and callback, then the per-scene
        // clients. Tearing those down sends each open start callback a stop notice. Next come the
        // Google manager's location and instance, all before super.onDestroy().
        destoryAMapLocationClient();
        mAMapLocation = null;
        mLocationCallback = null;
        destroyContinualAMapLocationClient();
        GoogleLocationManager.getInstance(getContext()).stopLocation();
        GoogleLocationManager.getInstance(getContext()).destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The one-shot client is only stopped, not destroyed, so onResume can restart the same
        // pending get under the same lock.
        synchronized (mAMapLocationClientLock) {
            if (mAMapLocationClient != null) {
                mAMapLocationClient.stopLocation();
            }
        }
        // Google single and continual requests are paused by the manager. Every per-scene AMap
        // client is stopped while staying in mAMapLocationClientMap, so status keeps reporting
        // those scenes as running.
        GoogleLocationManager.getInstance(getContext()).pauseLocation();
        GoogleLocationManager.getInstance(getContext()).pauseContinual();
        pauseContinualAMapLocationClient();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isNormalStatus()) {
            return;
        }

        // The restarts run inside a Runnable passed to Aether's start rather than directly here.
        // The one-shot client is read under mAMapLocationClientLock because realGet and
        // destoryAMapLocationClient replace or null it under that lock.
        Aether.getInstance().start(new Runnable() {
            @Override
            public void run() {
                synchronized (mAMapLocationClientLock) {
                    if (mAMapLocationClient != null) {
                        mAMapLocationClient.startLocation();
                    }
                }
                resumeContinualAMapLocationClient();
                GoogleLocationManager.getInstance(getContext()).resumeLocation();
                GoogleLocationManager.getInstance(getContext()).resumeContinual();
            }
        });

    }

    @PluginAction(async = false)
    public ActionResponse checkPermission(final ActionRequest request) {
        final boolean granted;
        try {
            // Synchronous answer of the form {hasPermission: boolean}; error code 3 is the only
            // error this method returns, for a JSON failure.
            granted = PermissionUtil.hasPermissions(getContext(), PERMISSION_LOCATION);
            JSONObject result = new JSONObject();
            result.put("hasPermission", granted);

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            String errMsg = "parse result error";
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
        }
    }

    @PluginAction(async = false)
    public ActionResponse checkService(final ActionRequest request) {
        String errMsg;
        final int serviceType;
        try {
            // Any value other than -1 and -2 is passed to the page unchanged as serviceType.
            serviceType = GeolocationUtil.checkLocationService(getContext());

            if (serviceType == -1) {
                // context为空
                errMsg = "context is null";
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
            }
            if (serviceType == -2) {
                // 有可能locationManager为空
                errMsg = "locationManager is null";
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
            }
            JSONObject result = new JSONObject();
            result.put("serviceType", serviceType);

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            errMsg = "parse result error";
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
        }
    }

    /**
     * 获取定位信息，该函数是一次性获取定位信息，在得到定位信息后，定位会自动停止，如果需要重新定位，需要重新调用 get 接口获取定位信息。
     *
     * @param req 参数
     * @return ActionResponse
     */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @PluginAction(async = true)
    public ActionResponse get(final ActionRequest req) {

        // Refuses at once while the app is in the background. realGet repeats the check because
        // the actual request may run later from a posted Runnable.
        if (isBackground()) {
            String errMsg = "in background";
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
        }

        // Stored before routing, so both the AMap and the Google callbacks answer with this
        // request's id.
        mCallbackId = req.callbackId;

        // Google is chosen only for overseas users with the config switch on and Play services
        // available; every other case uses AMap.
        if (checkPlayServices()) {
            return getWithGoogle(req);
        }

        // 当前不在主线程时，切到主线程发起定位
        if (checkNotMainLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    realGet(req);
                }
            });
        } else {
            realGet(req);
        }

        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"get req=", mCallbackId}));

        // NO_RESULT with keepCallback leaves the page's callback open, so success or fail can be
        // sent later from the location callbacks.
        ActionResponse actionResponse = new ActionResponse(ActionResponse.Status.NO_RESULT);
        actionResponse.setKeepCallback(true);
        return actionResponse;
    }

    private void realGet(final ActionRequest req) {
        final JSONObject argBundle = req.args;
        // Defaults: reverse geocoding on, mock locations allowed, target accuracy 550 m,
        // high-accuracy mode, cache allowed. An out-of-range locationMode falls back to high
        // accuracy in getAMapLocationMode.
        boolean withReGeocode = argBundle.optBoolean("withReGeocode", true);
        boolean forbidMock = argBundle.optBoolean("forbidMock", false);
        int targetAccuracy = argBundle.optInt("targetAccuracy", 550);
        int locationModeIndex = argBundle.optInt("locationMode",
                // 默认构造值
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy.ordinal());
        boolean useCache = argBundle.optBoolean("useCache", true);
        boolean onceLocationLatest = argBundle.optBoolean("onceLocationLatest", false);
        // Fresh countdown and start time for this call, captured by the callback below; the
        // tracked interval is measured from time1.
        final AtomicInteger times = new AtomicInteger(mMaxTryTimes);
        final long time1 = System.currentTimeMillis();

        RuntimeTrace.trace("lightapp", TAG,
                StringUtils.concat(new String[]{"location get start, page: ", getOriginalUrl(req.url)}));

        // Created anew on every get, so each call has its own counter, start time and target.
        mLocationCallback = null;
        if (mLocationCallback == null) {
            // Callback for the one-shot client. It shares mAMapLocation across results and answers
            // through mCallbackId.
            mLocationCallback = new LocationCallback() {

                @Override
                public void onSuccess(AMapLocation aMapLocation) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtils.concat(new String[]{"location get onSuccess isGps=", String.valueOf(LocationUtil.isGpsEnabled()), " times=", String.valueOf(times.intValue())}));

                    // 表明当前可以使用 gps：使用 gps 获取的地址更精确
                    if (LocationUtil.isGpsEnabled()) {
                        // The first result is always taken, and on equal accuracy the newer result
                        // replaces the stored one.
                        if (mAMapLocation == null || aMapLocation.getAccuracy() <= mAMapLocation.getAccuracy()) {// 小于等于才替换
                            mAMapLocation = aMapLocation;
                        }

                        // Worked case with the 550 m default and three tries: results of 800, 600
                        // and 700 m step the counter 3→2→1→0 and keep 600. A fourth result sees a
                        // count below 1 and answers with the best stored fix, even if it is above
                        // 550 m. A stored success at or under the target answers at once.
                        if (times.intValue() < 1 || (mAMapLocation != null && mAMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS && mAMapLocation.getAccuracy() <= targetAccuracy)) {
                            // 次数用完或已达到目标精度，返回已保存的精度最高的结果
                            Map<String, String> params = new HashMap<String, String>();
                            // The tracked values are taken from mAMapLocation before
                            // locationCallback, which may null that field.
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(mAMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                            locationCallback(mAMapLocation, mCallbackId);
                            // Ends this get: the client is stopped and destroyed and
                            // mAMapLocationClient is nulled, only after the answer has been sent.
                            destoryAMapLocationClient();
                        } else {
                            //放n次机会   还没准确值就尝试继续
                            times.decrementAndGet();
                        }

                    } else {
                        // Without GPS, the first result answers the get whether it succeeded or
                        // not, with no retries.
                        mAMapLocation = aMapLocation;
                        // for H5 定位回调信息
                        locationCallback(aMapLocation, mCallbackId);
                        if (aMapLocation != null) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(aMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                        }

                        destoryAMapLocationClient();

                    }
                }

                @Override
                public void onError(AMapLocation aMapLocation) {
                    RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"location get onError times=", String.valueOf(times.intValue()), " errCode=", String.valueOf(mAMapLocation == null ? null : mAMapLocation.getErrorCode()), " errInfo=", String.valueOf(mAMapLocation == null ? null : mAMapLocation.getErrorInfo())}));

                    //失败的时候  返回非空mAMapLocation
                    // 三次机会用完，如果定位成功
                    if (times.intValue() < 1) {
                        // With the tries used up, a stored successful fix wins over the failing
                        // one; otherwise the failing result is sent and the page receives its
                        // mapped error code. Earlier errors only decrement the counter, and
                        // success results consume the same counter.
                        if (mAMapLocation != null && mAMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(mAMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                            locationCallback(mAMapLocation, mCallbackId);
                        } else {
                            locationCallback(aMapLocation, mCallbackId);
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_fail", null);
                        }

                        destoryAMapLocationClient();
                    } else {
                        times.decrementAndGet();
                    }
                }

            };
        }

        AMapLocationClientOption.AMapLocationMode locationMode = getAMapLocationMode(locationModeIndex);

        // Any client left by an earlier get is stopped and destroyed first, so at most one
        // one-shot client runs and its reference is not overwritten while it is live.
        destoryAMapLocationClient();

        synchronized (mAMapLocationClientLock) {
            // Checked again under the lock because a posted realGet may run after the app has gone
            // to the background; the page then gets error 3 instead of a started client.
            if (isBackground()) {
                fail(buildErrorResult(3, "in background"), mCallbackId);
                return;
            }
            // The new client's results go to mLocationCallback; forbidMock is passed inverted.
            mAMapLocationClient = LocationProxy.getInstance(getContext())
                    .startPersistentLocation(mLocationCallback, useCache, locationMode,
                            withReGeocode, !forbidMock, onceLocationLatest);
        }
    }

    /**
     * 获取定位信息，google定位
     *
     * @param req 参数
     * @return ActionResponse
     */
    private ActionResponse getWithGoogle(final ActionRequest req) {
        final JSONObject argBundle = req.args;
        boolean withReGeocode = argBundle.optBoolean("withReGeocode", true);
        boolean forbidMock = argBundle.optBoolean("forbidMock", false);
        int targetAccuracy = argBundle.optInt("targetAccuracy", 550);
        int locationModeIndex = argBundle.optInt("locationMode",
                // 默认构造值
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy.ordinal());
        boolean useCache = argBundle.optBoolean("useCache", true);
        final AtomicInteger times = new AtomicInteger(mMaxTryTimes);
        final long time1 = System.currentTimeMillis();

        // The callback is built only once and then reused, so the countdown, start time and target
        // accuracy it uses are those captured by the first getWithGoogle.
        if (mGoogleLocationCallback == null) {
            mGoogleLocationCallback = new GoogleLocationCallback() {
                /**
                 * google定位成功回调
                 *
                 * @param gMapLocation 定位结果
                 */
                @Override
                public void onSuccess(GMapLocation gMapLocation) {
                    RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"location get onSuccess isGps=", String.valueOf(LocationUtil.isGpsEnabled()), " times=", String.valueOf(times.intValue())}));

                    // 表明当前可以使用 gps：使用 gps 获取的地址更精确
                    if (LocationUtil.isGpsEnabled()) {
                        if (mGMapLocation == null || gMapLocation.getAccuracy() <= mGMapLocation.getAccuracy()) {// 小于等于才替换
                            mGMapLocation = gMapLocation;
                        }

                        // Same selection as the AMap path: answer when the countdown is below 1,
                        // or when the stored fix has error code 0 and meets the target; otherwise
                        // count down. Here the answer is sent before tracking.
                        if (times.intValue() < 1 || (mGMapLocation != null && mGMapLocation.getErrorCode() == 0 && mGMapLocation.getAccuracy() <= targetAccuracy)) {
                            // 次数用完或已达到目标精度，返回已保存的精度最高的结果
                            googleLocationCallback(mGMapLocation, mCallbackId);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(mGMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                            // Stops the manager's single request; the callback object stays for
                            // the next get.
                            GoogleLocationManager.getInstance(getContext()).stopLocation();
                        } else {
                            //放n次机会   还没准确值就尝试继续
                            times.decrementAndGet();
                        }

                    } else {
                        mGMapLocation = gMapLocation;
                        // for H5 定位回调信息
                        googleLocationCallback(mGMapLocation, mCallbackId);
                        if (gMapLocation != null) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(gMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                        }
                        GoogleLocationManager.getInstance(getContext()).stopLocation();
                    }
                }

                /**
                 * google定位失败回调
                 *
                 * @param locErrCode 失败时的定位结果，含 error code
                 */
                @Override
                public void onError(GMapLocation locErrCode) {
                    RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"location get onError times=", String.valueOf(times.intValue()), " errCode=", String.valueOf(mGMapLocation == null ? null : mGMapLocation.getErrorCode())}));

                    //失败的时候  返回非空mGMapLocation
                    // 三次机会用完，如果定位成功
                    if (times.intValue() < 1) {
                        // Once tries are used up, a stored fix with the AMap success code is
                        // preferred over the error result.
                        if (mGMapLocation != null && mGMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                            googleLocationCallback(mGMapLocation, mCallbackId);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("interval", String.valueOf(System.currentTimeMillis() - time1));
                            params.put("accuracy", String.valueOf(mGMapLocation.getAccuracy()));
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_succ", params);
                        } else {
                            googleLocationCallback(locErrCode, mCallbackId);
                            Tracker.getInstance().ctrlClicked(null, "jsapi_device_geolocation_get_fail", null);
                        }

                        GoogleLocationManager.getInstance(getContext()).stopLocation();
                    } else {
                        times.decrementAndGet();
                    }
                }
            };
        }

        // Starts the Google single request; its answer arrives through mGoogleLocationCallback and
        // is sent with mCallbackId.
        GoogleLocationManager.getInstance(getContext()).startGoogleLocation(mGoogleLocationCallback);

        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"get req=", mCallbackId}));

        ActionResponse actionResponse = new ActionResponse(ActionResponse.Status.NO_RESULT);
        actionResponse.setKeepCallback(true);
        return actionResponse;
    }


    /**
     * Answers a get with success for any non-null result, carrying the mapped code in errorCode,
     * and with fail code 3 only when the result is null. The client is released to LocationProxy
     * only for the AMap success code, under the client lock. mCallbackId is cleared in both cases.
     */
    private void locationCallback(AMapLocation aMapLocation, String callbackId) {
        String errMsg;
        if (aMapLocation != null) {
            success(buildResultData(aMapLocation, LocationUtil.toResultCode(aMapLocation.getErrorCode())), callbackId);

            // With the feature on (default true), the stored best fix is dropped, so the next get
            // starts with no fix.
            if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_set_maplocation_null", true)) {
                mAMapLocation = null;
            }

            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"location callback id=" + callbackId + " code=", String.valueOf(aMapLocation.getErrorCode()), " errInfo=", aMapLocation.getErrorInfo()}));
            synchronized (mAMapLocationClientLock) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LocationProxy.getInstance(getContext())
                            .releaseClient(mAMapLocationClient);
                }
            }
        } else {
            errMsg = "No result";
            fail(buildErrorResult(3, errMsg), callbackId);
            RuntimeTrace.trace("lightapp", TAG, "onError callback");
        }

        mCallbackId = null;
    }


    /**
     * Google counterpart of locationCallback: non-null results go through success with the mapped
     * code, error code 0 also calls releaseOnSuccess, and a null result fails with code 3.
     * mCallbackId is cleared either way.
     */
    private void googleLocationCallback(GMapLocation aMapLocation, String callbackId) {
        String errMsg;
        if (aMapLocation != null) {
            success(buildResultDataNewFromGoogle(aMapLocation, LocationUtil.toResultCode(aMapLocation.getErrorCode()), null), callbackId);
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"location callback id=" + callbackId + " code=", String.valueOf(aMapLocation.getErrorCode())}));
            if (aMapLocation.getErrorCode() == 0) {
                GoogleLocationManager.getInstance(getContext()).releaseOnSuccess();
            }
        } else {
            errMsg = "No result";
            fail(buildErrorResult(3, errMsg), callbackId);
            RuntimeTrace.trace("lightapp", TAG, "onError callback");
        }

        mCallbackId = null;
    }

    /**
     * One-shot payload. errorCode holds the mapped resultCode, and errorMessage is empty only when
     * that code is 0; otherwise it quotes the raw AMap code and info. Device fields such as
     * network, operator, imei, GPS, Wi-Fi and mobile data sit beside the fix, and the finished
     * JSON is traced. A null location yields errorCode 3 with errorMessage Result is null. A
     * JSONException stops filling but the partial object is still returned.
     */
    @Deprecated
    private JSONObject buildResultData(AMapLocation aMapLocation, int resultCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (aMapLocation != null) {
                jsonObject.put("errorCode", resultCode);
                jsonObject.put("errorMessage", resultCode == 0 ? "" : String.format("AMap error code = %s, error message = %s.", String.valueOf(aMapLocation.getErrorCode()), aMapLocation.getErrorInfo()));
                jsonObject.put("locationType", aMapLocation.getLocationType());
                jsonObject.put("accuracy", aMapLocation.getAccuracy());
                jsonObject.put("latitude", aMapLocation.getLatitude());
                jsonObject.put("longitude", aMapLocation.getLongitude());
                jsonObject.put("province", aMapLocation.getProvince());
                jsonObject.put("city", aMapLocation.getCity());
                jsonObject.put("district", aMapLocation.getDistrict());
                jsonObject.put("road", aMapLocation.getRoad());
                jsonObject.put("address", aMapLocation.getAddress());
                jsonObject.put("netType", ThreadManager.getNetType(null));
                jsonObject.put("operatorType", LocationUtil.getOperatorType());
                jsonObject.put("imei", ThreadManager.getImei(getContext()));
                jsonObject.put("time", aMapLocation.getTime());
                String provider = LocationUtil.getProvider(aMapLocation);
                jsonObject.put("provider", provider);
                // isFromMock is judged from the fix, its mapped code and the provider string
                // computed just above.
                jsonObject.put("isFromMock", GeolocationUtil.isMock(aMapLocation, resultCode, provider, getContext()));
                jsonObject.put("isGpsEnabled", LocationUtil.isGpsEnabled());
                jsonObject.put("isWifiEnabled", ThreadManager.isWifiEnabled(null));
                jsonObject.put("isMobileEnabled", GeolocationUtil.isMobileEnabled());
                jsonObject.put("isOffset", aMapLocation.isOffset());
                jsonObject.put("cityAdCode", aMapLocation.getCityCode());
                jsonObject.put("districtAdCode", aMapLocation.getAdCode());
                addTrace(jsonObject.toString(), aMapLocation.getTime(), aMapLocation.getLocationDetail());
            } else {
                jsonObject.put("errorCode", 3);
                jsonObject.put("errorMessage", "Result is null");
                addTrace(jsonObject.toString(), System.currentTimeMillis(), "null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    private JSONObject buildResultDataNew(AMapLocation aMapLocation, int resultCode, String sceneId) {
        // Continual payload: the base JSON comes from GeolocationUtil and sceneId is added only
        // when non-empty. The result is traced with the fix time, or for a null fix with the
        // current time and detail null.
        JSONObject jsonObject = GeolocationUtil.buildResultDataNew(aMapLocation, resultCode, getContext());
        try {
            if (aMapLocation != null) {
                if (!TextUtils.isEmpty(sceneId)) {
                    jsonObject.put("sceneId", sceneId);
                }
                addTrace(jsonObject.toString(), aMapLocation.getTime(), aMapLocation.getLocationDetail());
            } else {
                addTrace(jsonObject.toString(), System.currentTimeMillis(), "null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * google定位部分回调参数
     */
    private JSONObject buildResultDataNewFromGoogle(GMapLocation gMapLocation, int resultCode, String sceneId) {
        // aMapCode and gMapCode both carry the Google error code, and resultCode is the passed
        // code mapped through LocationUtil.toResultCode. Fields not read from GMapLocation are
        // fixed: locationType 1, empty province, district, road and time, provider lbs, isFromMock
        // false. A null fix gives the same errorCode 3 object as buildResultData.
        JSONObject jsonObject = new JSONObject();
        try {
            if (gMapLocation != null) {
                String resultMessage = (resultCode == 0) ? "" : String.format("AMap error code = %s, error message = %s.", String.valueOf(gMapLocation.getErrorCode()), "error location");
                jsonObject.put("aMapCode", gMapLocation.getErrorCode());
                jsonObject.put("gMapCode", gMapLocation.getErrorCode());
                jsonObject.put("resultCode", LocationUtil.toResultCode(resultCode));
                jsonObject.put("resultMessage", resultMessage);
                jsonObject.put("locationType", 1);
                jsonObject.put("accuracy", gMapLocation.getAccuracy());
                jsonObject.put("latitude", gMapLocation.getLatitude());
                jsonObject.put("longitude", gMapLocation.getLongitude());
                jsonObject.put("province", "");
                jsonObject.put("city", gMapLocation.getCity());
                jsonObject.put("district", "");
                jsonObject.put("road", "");
                jsonObject.put("address", gMapLocation.getAddress());
                jsonObject.put("netType", ThreadManager.getNetType(null));
                jsonObject.put("operatorType", LocationUtil.getOperatorType());
                jsonObject.put("imei", ThreadManager.getImei(getContext()));
                jsonObject.put("time", "");
                jsonObject.put("provider", "lbs");
                jsonObject.put("isFromMock", false);
                jsonObject.put("isGpsEnabled", LocationUtil.isGpsEnabled());
                jsonObject.put("isWifiEnabled", ThreadManager.isWifiEnabled(null));
                jsonObject.put("isMobileEnabled", GeolocationUtil.isMobileEnabled());
                if (!TextUtils.isEmpty(sceneId)) {
                    jsonObject.put("sceneId", sceneId);
                }
                addTrace(jsonObject.toString(), System.currentTimeMillis(), "null");
            } else {
                jsonObject.put("errorCode", 3);
                jsonObject.put("errorMessage", "Result is null");
                addTrace(jsonObject.toString(), System.currentTimeMillis(), "null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Writes one comma-joined line, data: then the JSON, the location detail, the time, the imei
     * and the location state, to both RuntimeTrace and Logger.
     */
    private void addTrace(String errorMsg, long time, String locationDetail) {
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append("data:").append(errorMsg);
        ddStringBuilder.append(",").append(locationDetail);
        ddStringBuilder.append(",").append(time);
        ddStringBuilder.append(",").append(ThreadManager.getImei(getContext()));
        ddStringBuilder.append(",").append(LocationUtil.getLocationState(getContext()));
        String ret = ddStringBuilder.toString();
        RuntimeTrace.trace("lightapp", TAG, ret);
        Logger.info(TAG, ret);
    }

    /**
     * 打开定位设置页面
     *
     * @return ActionResponse.Status.OK 打开页面成功，用户是否开启了定位还需要另行判断
     * ActionResponse.Status.ERROR context 为空
     */
    @PluginAction(async = false)
    public ActionResponse openGps(ActionRequest request) {
        Context context = getContext();
        if (context == null) {
            String errMsg = "context is null";
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
        } else {
            GeolocationUtil.openGps(context);
            return new ActionResponse(ActionResponse.Status.OK);
        }
    }

    /**
     * @return 返回该用户定位开关是否打开
     * ActionResponse.Status.OK json
     * ActionResponse.Status.ERROR json
     */
    @PluginAction(async = false)
    public ActionResponse isEnabled(ActionRequest request) {
        JSONObject result = new JSONObject();
        try {
            // The Gaea switch picks the source of authLocation:
            // ThreadManager.isServerLocationEnabled when on, LocationUtil.isGpsEnabled when off,
            // which is the default.
            if (GaeaConfigInterface.getInterfaceImpl().getBooleanValue(GaeaConfigKey.FIX_IS_LOCATION_SERVER_ENABLED, false)) {
                boolean isGpsEnable = ThreadManager.isServerLocationEnabled();
                result.put("authLocation", isGpsEnable);
            } else {
                boolean isGpsEnable = LocationUtil.isGpsEnabled();
                result.put("authLocation", isGpsEnable);
            }

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, e.getMessage()));
        }
    }

    /**
     * @return ActionResponse.Status.OK json  是否开启了高精度定位
     * ActionResponse.Status.ERROR json
     */
    @PluginAction(async = false)
    public ActionResponse isEnabledHighAccuracy(ActionRequest request) {
        JSONObject result = new JSONObject();
        try {
            // Uses the ServiceRegistry context rather than getContext(); the boolean goes out as
            // locationHighAccuracy.
            boolean hasCoarseLocation = LocationUtil.isHighAccuracyEnabled(ServiceRegistry.getInstance().getContext());
            result.put("locationHighAccuracy", hasCoarseLocation);

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (JSONException e) {
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, e.getMessage()));
        }
    }

    /**
     * 销毁已经创建的定位实例
     */
    private void destoryAMapLocationClient() {
        // Stop comes before onDestroy, and the field is nulled inside the lock, so pause, resume
        // and realGet, which read it under the same lock, see either the live client or null.
        // Exceptions are traced and swallowed, so the get callbacks that call this carry on.
        try {
            synchronized (mAMapLocationClientLock) {
                if (mAMapLocationClient != null) {
                    mAMapLocationClient.stopLocation();// 停止定位
                    mAMapLocationClient.onDestroy();// 销毁定位客户端，同时销毁本地定位服务
                    mAMapLocationClient = null;
                    RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"destoryAMapLocationClient =", mLocationCallback != null ? mLocationCallback.getClass().getName() : ""}));
                }
            }

        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"destroyAMapLocationClient err", CommonUtils.getStackMsg(e)}));
        }
    }

    /**
     * 获取各 sceneId 的持续定位是否正在进行，1 表示进行中，0 表示未进行
     *
     * @param request
     * @return jsonarray
     */
    @PluginAction(async = false)
    public ActionResponse status(final ActionRequest request) {
        // Answers synchronously with one object per non-empty id, such as [{a: "1"}, {b: "0"}].
        // The values are the strings 1 or 0, taken from mAMapLocationClientMap only, so scenes
        // started through Google read 0. A missing or empty sceneIds array both fails the callback
        // and returns ERROR.
        final JSONArray resultBundle = new JSONArray();

        JSONArray sceneIds = request.args.optJSONArray("sceneIds");
        if (sceneIds != null && sceneIds.length() != 0) {
            int length = sceneIds.length();

            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    try {
                        String s = (String) sceneIds.get(i);

                        // Empty ids get no entry, so the array can be shorter than sceneIds; a
                        // JSONException on one element drops only that element.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = new JSONObject();
                            object.put(s, String.valueOf(mAMapLocationClientMap.containsKey(s) ? 1 : 0));
                            resultBundle.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RuntimeTrace.trace("lightapp", TAG, CommonUtils.getStackMsg(e));
                    }
                }
            }
        } else {
            // 返回错误信息
            fail("sceneIds is null!", request.callbackId);
            return new ActionResponse(ActionResponse.Status.ERROR, "sceneIds is null!");
        }
        return new ActionResponse(ActionResponse.Status.OK, resultBundle);
    }

    /**
     * 开始持续获取定位信息
     * @param req 参数
     *            <p>
     *            sceneId   当前位置获取的定位标识，接口结果回调的标记
     *            callBackInterval 定位结果回调间隔，默认值，毫秒 50
     *            withReGeocode 是否获取逆地址信息，默认值，true
     *            locationMode 定位模式 ，默认值 Hight_Accuracy
     *            forbidMock 是否禁用模拟定位，默认 false
     *            useCache 使用缓存，默认值，false
     *            checkLBSRisk 是否将定位结果提交给安全组件做 LBS 风控，默认 false
     *            targetAccuracy 目标精度，单位米，默认 3000
     *            </p>
     * @return ActionResponse
     */
    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @PluginAction(async = true)
    public ActionResponse start(final ActionRequest req) {

        // Same background refusal as get; unlike realGet, realStart does not check again later.
        if (isBackground()) {
            String errMsg = "in background";
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, errMsg));
        }

        if (checkPlayServices()) {
            return startWithGoogle(req);
        }

        if (checkNotMainLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    realStart(req);
                }
            });
        } else {
            realStart(req);
        }

        // Returns at once; results reach req.callbackId later through the continual callback.
        return ActionResponse.furtherResponse();
    }

    private void realStart(final ActionRequest req) {
        final JSONObject argBundle = req.args;
        // Defaults differ from get: target accuracy 3000 m and cache off. sceneId falls back to
        // LOCATION_DEFAULT_SCENEID, and checkLBSRisk sends each success to putLocationData.
        boolean withReGeocode = argBundle.optBoolean("withReGeocode", true);
        boolean forbidMock = argBundle.optBoolean("forbidMock", false);
        int targetAccuracy = argBundle.optInt("targetAccuracy", 3000);
        int locationModeIndex = argBundle.optInt("locationMode",
                // 默认构造值
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy.ordinal());
        boolean useCache = argBundle.optBoolean("useCache", false);
        String sceneId = argBundle.optString("sceneId", LOCATION_DEFAULT_SCENEID);
        boolean lbsAuth = argBundle.optBoolean("checkLBSRisk", false);

        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"Geolocation start withReGeocode:", String.valueOf(withReGeocode), ",targetAccuracy:", String.valueOf(targetAccuracy), ", locationModeIndex:", String.valueOf(locationModeIndex), ", useCache:", String.valueOf(useCache), "sceneId:", sceneId, ", page: ", getOriginalUrl(req.url)}));

        // The map's monitor also guards mContinualLocationMethodMap, so the duplicate check,
        // client creation and both puts form one step relative to stop and destroy.
        synchronized (mAMapLocationClientMap) {
            // A second start for a running scene fails with code 13 and a localized message,
            // leaving the first client and callback in place; stop must come first.
            if (mAMapLocationClientMap.containsKey(sceneId)) {
                JSONObject resultData = buildErrorResult(13, getContext().getString(R.string.dt_lightapp_geolocation_start_failure));
                RuntimeTrace.trace("lightapp", TAG, "Error:13");
                fail(resultData, req.callbackId);
                return;
            }

            // Per-scene callback bound to this request, so results are dispatched to this start's
            // callbackId and throttled by its callBackInterval.
            LocationCallback continualLocationCallback = new LocationCallback() {

                @Override
                public void onSuccess(AMapLocation aMapLocation) {
                    dispatchContinualLocationResult2H5(true, aMapLocation, req);
                    if (lbsAuth) {
                        putLocationData(aMapLocation);
                    }

                    RuntimeTrace.trace("lightapp", TAG, "location start onSuccess callback");
                }

                @Override
                public void onError(AMapLocation aMapLocation) {
                    dispatchContinualLocationResult2H5(false, aMapLocation, req);
                    RuntimeTrace.trace("lightapp", TAG, "location start onError callback");
                }
            };

            AMapLocationClientOption.AMapLocationMode locationMode = getAMapLocationMode(locationModeIndex);

            // Five-argument form, without the onceLocationLatest flag that realGet passes.
            AMapLocationClient aMapLocationClient = LocationProxy.getInstance(getContext())
                    .startPersistentLocation(continualLocationCallback,
                            useCache, locationMode, withReGeocode, !forbidMock);
            mAMapLocationClientMap.put(sceneId, aMapLocationClient);
            mContinualLocationMethodMap.put(sceneId, req.callbackId);

            /*
             * 已经不在合法状态
             */
            if (!isNormalStatus()) {
                aMapLocationClient.stopLocation();
            }
        }
    }

    /**
     * 将定位数据提交给安全组件用于 LBS 风控
     */
    private void putLocationData(Location loc) {
        // Skips when the switch is set or there is no fix. Any Throwable from the security
        // component is traced and dropped, and the result dispatch that precedes this call in
        // onSuccess is unaffected.
        if (SwitchUtil.getBoolean(R.string.is_sec_lbs_risk_disabled, false)) {
            return;
        }
        if (loc == null) {
            return;
        }

        try {
            ContextWrapper contextWrapper = new ContextWrapper(getContext());
            SecurityGuardManager guard = SecurityGuardManager.getInstance(contextWrapper);
            ILBSRiskComponent component = guard.getInterface(ILBSRiskComponent.class);
            // 定位信息入库
            component.putLocationData(loc);
        } catch (Throwable e) {
            RuntimeTrace.trace("lightapp", TAG, "putLocationData err " + e.getMessage());
        }
    }

    private ActionResponse startWithGoogle(final ActionRequest req) {
        final JSONObject argBundle = req.args;
        boolean withReGeocode = argBundle.optBoolean("withReGeocode", true);
        boolean forbidMock = argBundle.optBoolean("forbidMock", false);
        int targetAccuracy = argBundle.optInt("targetAccuracy", 3000);
        int locationModeIndex = argBundle.optInt("locationMode",
                // 默认构造值
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy.ordinal());
        boolean useCache = argBundle.optBoolean("useCache", false);
        String sceneId = argBundle.optString("sceneId", LOCATION_DEFAULT_SCENEID);

        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"Geolocation start withReGeocode:", String.valueOf(withReGeocode), ",targetAccuracy:", String.valueOf(targetAccuracy), ", locationModeIndex:", String.valueOf(locationModeIndex), ", useCache:", String.valueOf(useCache), "sceneId:", sceneId}));

        // No duplicate-scene check or map entry is made here, so status does not see Google
        // scenes; results go through dispatchGoogleContinualLocationResult2H5 with this request.
        GoogleLocationCallback continualLocationCallback = new GoogleLocationCallback() {

            @Override
            public void onSuccess(GMapLocation gMapLocation) {
                dispatchGoogleContinualLocationResult2H5(true, gMapLocation, req);

                RuntimeTrace.trace("lightapp", TAG, "location start onSuccess callback");
            }

            @Override
            public void onError(GMapLocation gMapLocation) {
                dispatchGoogleContinualLocationResult2H5(false, gMapLocation, req);
                RuntimeTrace.trace("lightapp", TAG, "location start onError callback");
            }
        };

        // The sceneId given here is the one stopGoogle later passes to stopContinualLocation.
        GoogleLocationManager.getInstance(getContext())
                .startContinualLocation(sceneId, continualLocationCallback);

        return ActionResponse.furtherResponse();
    }

    private void dispatchContinualLocationResult2H5(boolean success, final AMapLocation aMapLocation, final ActionRequest req) {
        String callbackId = req.callbackId;
        JSONObject resultBundle;
        // callBackInterval and sceneId are read from the start request on every result. sceneId
        // has no default here, so a start without one is throttled and labelled under the empty
        // string while its client is stored under LOCATION_DEFAULT_SCENEID.
        int callBackInterval = req.args.optInt("callBackInterval", 50);
        String sceneId = req.args.optString("sceneId");
        // A result is passed on only when at least callBackInterval ms have passed since the last
        // one of the same scene passed on, and a scene with no entry yet always sends its first. With
        // the default 50 ms, a result at 1030 after one at 1000 is dropped and one at 1050 is
        // sent. Dropped results are not queued.
        Long lastDispatchTime = mContinualDispatchTimeMap.get(sceneId);
        if (lastDispatchTime == null || (System.currentTimeMillis() - lastDispatchTime) >= callBackInterval) {
            // A success with a null fix sends nothing, yet its time is still recorded below and
            // blocks the next interval. Errors are always sent, with code 3 when no fix was given.
            if (success) {//success
                if (aMapLocation != null) {
                    resultBundle = buildResultDataNew(aMapLocation, 0, sceneId);
                    success(resultBundle, callbackId, true);
                }
            } else {//error
                if (aMapLocation != null) {
                    // Error results pass the raw AMap error code as resultCode to
                    // buildResultDataNew.
                    resultBundle = buildResultDataNew(aMapLocation, aMapLocation.getErrorCode(), sceneId);
                    RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"onError callback ", aMapLocation.getErrorInfo()}));
                } else {// aMapLocation == null
                    resultBundle = buildResultDataNew(null, 3, sceneId);
                    RuntimeTrace.trace("lightapp", TAG, "onError callback");
                }
                success(resultBundle, callbackId, true);
            }
            mContinualDispatchTimeMap.put(sceneId, System.currentTimeMillis());
        }
    }


    private void dispatchGoogleContinualLocationResult2H5(boolean success, final GMapLocation gMapLocation, final ActionRequest req) {
        String callbackId = req.callbackId;
        JSONObject resultBundle;
        int callBackInterval = req.args.optInt("callBackInterval", 50);
        String sceneId = req.args.optString("sceneId");
        // Shares mContinualDispatchTimeMap with the AMap path, so one sceneId has one throttle
        // clock whichever source produced the result.
        Long lastDispatchTime = mContinualDispatchTimeMap.get(sceneId);
        if (lastDispatchTime == null || (System.currentTimeMillis() - lastDispatchTime) >= callBackInterval) {
            if (success) {//success
                if (gMapLocation != null) {
                    resultBundle = buildResultDataNewFromGoogle(gMapLocation, 0, sceneId);
                    success(resultBundle, callbackId, true);
                }
            } else {//error
                if (gMapLocation != null) {
                    resultBundle = buildResultDataNewFromGoogle(gMapLocation, gMapLocation.getErrorCode(), sceneId);
                } else {// gMapLocation == null
                    // A null Google error is built by the AMap helper with a null fix, giving
                    // GeolocationUtil's null-fix shape.
                    resultBundle = buildResultDataNew(null, 3, sceneId);
                    RuntimeTrace.trace("lightapp", TAG, "onError callback");
                }
                success(resultBundle, callbackId, true);
            }
            mContinualDispatchTimeMap.put(sceneId, System.currentTimeMillis());
        }
    }

    /**
     * 根据 index 返回标准 AMapLocationMode，越界时返回 Hight_Accuracy
     */
    private AMapLocationClientOption.AMapLocationMode getAMapLocationMode(int locationModeIndex) {
        // The index follows the enum's declaration order, the same order ordinal() gives for the
        // default; -1 and modes.length both yield Hight_Accuracy.
        AMapLocationClientOption.AMapLocationMode[] modes = AMapLocationClientOption.AMapLocationMode.values();
        AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        if (locationModeIndex >= 0 && locationModeIndex < modes.length) {
            locationMode = modes[locationModeIndex];
        }
        return locationMode;
    }

    /**
     * 停止连续获取定位信息
     *
     * @param request 参数  sceneId   当前位置获取的定位标识，接口结果回调的标记
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse stop(final ActionRequest request) {

        // The route is chosen again at stop time, so a start and its stop reach the same provider
        // only if checkPlayServices gives the same outcome for both.
        if (checkPlayServices()) {
            return stopGoogle(request);
        }

        try {
            // Same default as realStart, so a start and a stop without sceneId pair up.
            String sceneId = request.args.optString("sceneId", LOCATION_DEFAULT_SCENEID);
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"Geolocation stop sceneId:", sceneId}));

            synchronized (mAMapLocationClientMap) {
                AMapLocationClient client = mAMapLocationClientMap.remove(sceneId);
                // An unknown scene has no client and no callback id; stopLocation then sends
                // nothing and OK is still returned.
                if (client != null) {
                    client.stopLocation();
                    client.onDestroy();
                }

                String callbackId = mContinualLocationMethodMap.remove(sceneId);
                // The raw sceneId argument, empty when absent, is used for the notice, so the
                // default scene's stop notice carries no sceneId.
                stopLocation(callbackId, request.args.optString("sceneId"));
            }
        } catch (Throwable throwable) {
            // Any Throwable is printed and OK is returned regardless.
            throwable.printStackTrace();
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    private ActionResponse stopGoogle(final ActionRequest request) {

        String sceneId = request.args.optString("sceneId", LOCATION_DEFAULT_SCENEID);
        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"Google Geolocation stop sceneId:", sceneId}));

        // No stop notice is sent from this class for Google scenes.
        GoogleLocationManager.getInstance(getContext()).stopContinualLocation(sceneId);

        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 销毁已经创建的持续定位实例
     */
    private void destroyContinualAMapLocationClient() {
        // Each client is stopped and destroyed, and each start callback gets the -1 stop notice.
        // Entries are removed from mContinualLocationMethodMap, not from the map being iterated,
        // so the loop needs no iterator removal.
        synchronized (mAMapLocationClientMap) {
            if (mAMapLocationClientMap.size() > 0) {
                for (Map.Entry<String, AMapLocationClient> entry : mAMapLocationClientMap.entrySet()) {
                    String sceneId = entry.getKey();
                    AMapLocationClient value = entry.getValue();
                    if (value != null) {
                        value.stopLocation();
                        value.onDestroy();
                    }
                    // The default scene's notice omits sceneId, matching what stop sends when no
                    // sceneId was given.
                    if (LOCATION_DEFAULT_SCENEID.equals(sceneId)) {
                        String callbackId = mContinualLocationMethodMap.remove(sceneId);
                        stopLocation(callbackId, null);
                    } else {
                        String callbackId = mContinualLocationMethodMap.remove(sceneId);
                        stopLocation(callbackId, sceneId);
                    }
                }
            }
        }
    }

    /**
     * 暂停已经创建的定位实例
     */
    private void pauseContinualAMapLocationClient() {
        // Stops without removing, so resumeContinualAMapLocationClient can restart the same
        // clients and status still reports them.
        synchronized (mAMapLocationClientMap) {
            if (mAMapLocationClientMap.size() > 0) {
                for (AMapLocationClient aMapLocationClient : mAMapLocationClientMap.values()) {
                    if (aMapLocationClient != null) {
                        aMapLocationClient.stopLocation();
                    }
                }
            }
        }
    }

    /**
     * 恢复已经创建的定位实例
     */
    private void resumeContinualAMapLocationClient() {
        // Restarts every stored client, including any stopped right after creation in realStart.
        synchronized (mAMapLocationClientMap) {
            if (mAMapLocationClientMap.size() > 0) {
                for (AMapLocationClient aMapLocationClient : mAMapLocationClientMap.values()) {
                    if (aMapLocationClient != null) {
                        aMapLocationClient.startLocation();
                    }
                }
            }
        }
    }

    private void stopLocation(String callbackId, String sceneId) {
        // Sends nothing when no start callback id was stored. The notice goes through success, not
        // fail, with resultCode -1, resultMessage Location stoped ! and sceneId only when
        // non-empty.
        if (!TextUtils.isEmpty(callbackId)) {
            JSONObject resultBundle = new JSONObject();
            try {
                resultBundle.put("resultCode", -1);
                resultBundle.put("resultMessage", "Location stoped !");
                if (!TextUtils.isEmpty(sceneId)) {
                    resultBundle.put("sceneId", sceneId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            success(resultBundle, callbackId);
        }
    }


    /**
     * Three gates in order: config switch, overseas user, then Play services availability. The
     * first failing gate returns false, and only the availability result is traced. It runs on
     * each get, start and stop call.
     */
    private boolean checkPlayServices() {
        //1. 检查开关
        if (!ContactInterface.getInterfaceImpl().getConfigSwitch(GENERAL_OPEN_GOOGLE_LOCATION)) {
            return false;
        }

        //2. 检查用户类型
        if (!ContactInterface.getInterfaceImpl().isCurrentUserOverseas(getContext())) {
            return false;
        }

        //3. 检查环境
        int errorNo = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
        if (errorNo == ConnectionResult.SUCCESS) {
            RuntimeTrace.trace("lightapp", TAG, "google play service is valiable");
            return true;
        } else {
            RuntimeTrace.trace("lightapp", TAG, "google play service is not valiable, " + GoogleApiAvailability.getInstance().getErrorString(errorNo));
            return false;
        }
    }

    private boolean isBackground() {
        // Without a LIFECYCLE artifact the app counts as foreground, so get and start proceed.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor != null) {
            return lifecycleMonitor.isBackground();
        }

        return false;
    }

    private boolean checkNotMainLooper() {
        // With the switch off (the default) this returns false and realGet or realStart runs on
        // the caller's thread. With it on, it returns true only when the current thread has a
        // Looper other than the main one; a thread with no Looper also runs inline.
        if (!ConfigInterface.getInterfaceImpl().getLemonBooleanValue(ConfigKey.LOCATION_FIX_NOT_MAIN_LOOPER, false)) {
            RuntimeTrace.trace("lightapp", TAG, "try check looper but return for closed switch");
            return false;
        }

        Looper l = Looper.myLooper();
        if (l != null && l != Looper.getMainLooper()) { //当前非主线程
            RuntimeTrace.trace("lightapp", TAG, "startPersistentLocation check not main looper");
            return true;
        }
        return false;
    }

    // 当前始终视为正常状态
    private boolean isNormalStatus() {
        return true;
    }

}
