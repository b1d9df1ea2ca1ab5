/*
 * Runs automatic attendance check-in for one plan described by an OACheckInPushObject. The
 * constructor turns the plan's JSON into target positions, allowed Wi-Fi BSSIDs and accuracy
 * factors. start() first tries a Wi-Fi match and otherwise requests a one-shot location, whose
 * callback tests the fix against the positions. Any match reaches checkIn, which adds device
 * security data, sends the request on a background thread and reports the outcome through sound,
 * tracking, a local broadcast and statistics. While running, a Wi-Fi broadcast receiver and a scan
 * listener re-enter tryCheckIn until stop() removes them, and per-plan counters kept on the push
 * object are reported when the plan expires.
 */
package com.alibaba.lightapp.runtime.location.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.smartwork.idl.model.SecurityInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.WifiInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.WuaModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.fastcheckin.FCUtils;
import com.alibaba.lightapp.runtime.idl.model.OACheckInLocModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.alibaba.lightapp.runtime.idl.object.OACheckInPushObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.notification.DakaPopupWindowUtil;
import com.alibaba.lightapp.runtime.rpc.OAUploadServiceImpl;
import com.alibaba.lightapp.runtime.util.LauncherUtil;
import com.alibaba.lightapp.runtime.util.SoundPoolUtil;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.DistanceUtil;
import taurus.ConfigStore;
import taurus.FeatureSwitch;
import taurus.LocationCallback;
import taurus.OnceLocationCallback;
import taurus.LongParser;
import taurus.MainHandler;
import taurus.MessageBuilder;
import taurus.PreferenceStore;
import taurus.RpcCallback;
import taurus.ServiceRegistry;
import taurus.StringUtils;
import taurus.ThreadManager;
import taurus.Tracker;
import taurus.WifiScanner;

/**
 * Instances come only from convertToAutoAttendanceModule because the constructor is private. One
 * instance serves one plan and holds its receiver, scan listener and location client until stop().
 */
public class AutoAttendanceModule {

    private static final String TAG = AutoAttendanceModule.class.getSimpleName();
    /**
     * Static and shared by every dispatch thread, so isSetNoRemindToday formats only while holding
     * a lock on it.
     */
    private static final SimpleDateFormat sCheckinSdf = new SimpleDateFormat("yyyy-MM-dd");//用于判断弹框是否已弹过

    @Deprecated
    private static final String ZERO_MAC_IP = "00:00:00:00";
    @Deprecated
    private static final String ZERO_MAC_IP2 = "00:00:00:00:00:00";
    /**
     * Allowed BSSIDs, stored in lowercase. isWifiMatch lowercases the scanned BSSID as well, so
     * the comparison ignores case. An empty set turns off both the Wi-Fi path and the receiver
     * registration in start.
     */
    private HashSet<String> mWifiSet = new HashSet<String>();
    private OACheckInPushObject mOACheckInPushObject;
    /**
     * Target points parsed from mPositionList. When empty, doTryCheckIn never starts location and
     * reports a Wi-Fi failure instead.
     */
    private List<PositionModel> mPositionModelList = new ArrayList<PositionModel>();
    /**
     * Client used by the legacy location path. doTryCheckIn destroys any previous client before
     * replacing it, and stopLocation destroys and clears it, so at most one is held at a time.
     */
    private AMapLocationClient mAMapLocationClient;
    /**
     * Maps an accuracy key to a factor used by isCheckInDistanceRange. When empty, the factor is 0
     * and only the position offset counts.
     */
    private Map<Integer, Double> mAccuracyMap = new HashMap<Integer, Double>();
    /**
     * Cap on accuracy times factor. It stays 0, meaning no cap, when the plan carried no accuracy
     * map.
     */
    private int mMaxOffset;
    /**
     * Set only after a fix that did not match; needStartLocation measures elapsed time from it. It
     * starts at 0, so the first check sees a very large elapsed time.
     */
    private volatile long mLastLocTime = 0;//上次定位的时间
    /**
     * Smallest distance beyond any target's offset from the last non-matching fix, truncated to
     * int. AttendanceUtils.getLocationInterval uses it to choose the wait before locating again.
     */
    private volatile int mLastDistance = 0; //上次定位距离
    /**
     * Stops start from running twice and tells stop whether there are listeners to remove. It is
     * set before doTryCheckIn and stays true even when doTryCheckIn finishes at once.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Trigger of the current attempt. start passes it in (start() passes 0), and the Wi-Fi
     * receiver and scan listener set it to 2. checkIn reads it only when the server answers, to
     * pick the tracking event.
     */
    private int mSource;//catch source

    /**
     * A JSON error stops parsing that list at the failing entry and is only traced. Entries
     * already added are kept, so the module is still built with partial or empty targets.
     */
    private AutoAttendanceModule(OACheckInPushObject notifyModel) {
        mOACheckInPushObject = notifyModel;

        if (!TextUtils.isEmpty(mOACheckInPushObject.mPositionList)) {
            try {
                JSONArray jsonArray = new JSONArray(mOACheckInPushObject.mPositionList);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject position = jsonArray.getJSONObject(i);
                        if (position != null) {
                            PositionModel model = new PositionModel();
                            // org.json optDouble returns NaN for a missing key and optInt returns
                            // 0, so an incomplete entry is still added with those values.
                            model.mLat = position.optDouble("latitude");
                            model.mLon = position.optDouble("longitude");
                            model.mOffset = position.optInt("offset");
                            mPositionModelList.add(model);
                        }
                    }
                }
            } catch (JSONException e) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                        "AutoAttendanceModule init err ", CommonUtils.getStackMsg(e), " planId: ", String.valueOf(mOACheckInPushObject.mPlanId)));
            }
        }

        if (!TextUtils.isEmpty(mOACheckInPushObject.mWifiList)) {
            try {
                JSONArray jsonArray = new JSONArray(mOACheckInPushObject.mWifiList);
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        String wifi = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(wifi)) {
                            //将大写mac转化为小写mac，让TextUtils.equals更加可靠
                            mWifiSet.add(wifi.toLowerCase());
                        }
                    }
                }
            } catch (JSONException e) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                        "AutoAttendanceModule init err ", CommonUtils.getStackMsg(e), " planId: ", String.valueOf(mOACheckInPushObject.mPlanId)));
            }
        }

        // mMaxOffset is read only together with the map, because the cap applies only to the
        // accuracy term that the map produces.
        if (mOACheckInPushObject.mAccuracyMap != null) {
            mAccuracyMap.putAll(mOACheckInPushObject.mAccuracyMap);
            mMaxOffset = mOACheckInPushObject.mMaxOffset;
        }
    }

    /**
     * 判断当前是否需要开始位置定位
     * 1.已到达指定的时间间隔；
     * 2.或未处于灰度内；
     */
    private boolean needStartLocation() {
        Map<String, Object> interval = AutoAttendanceManager.getInstance().getFastConfig("sw_attendance_loc_config");
        // The interval comes from remote config and depends on the last miss distance. How the
        // distance maps to a wait is decided inside AttendanceUtils.
        long intervalTime = AttendanceUtils.getLocationInterval(interval, mLastDistance);
        long dValue = System.currentTimeMillis() - mLastLocTime;
        // Interval elapsed, so locate again. Example: last miss at t, interval 60000, now t+90000
        // gives dValue 90000 and returns true.
        if (dValue > intervalTime) {
            return true;
        }

        // Within the interval, locating is skipped only when this switch is on. With the switch
        // off, every call locates, so throttling applies only when the switch enables it.
        boolean gray = ContactInterface.getInterfaceImpl().getConfigSwitch("work_fs_checkin_locate_428", false);
        if (!gray) {
            return true;
        }
        RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                "needStartLocation false, ", String.valueOf(mOACheckInPushObject.mPlanId), ", need interval: ", String.valueOf(intervalTime),
                " but ", String.valueOf(dValue), ", distance ", String.valueOf(mLastDistance)));
        return false;
    }

    public void start() {
        start(0);
    }

    public void start(int source) {
        // The start time is registered with the manager before any early return below, so expired,
        // not-yet-open and already-running starts also record an entry.
        final long startTime = System.currentTimeMillis();
        //do start
        // 开始计时（用以判断查询时间是否异常）
        AutoAttendanceManager.getInstance().setPlanIdStartTime(mOACheckInPushObject.mPlanId, startTime);

        long cTime = LauncherUtil.getCurrentTime();
        // Expired plan: it is removed from the data manager, type 7 dismisses any popup for the
        // corp (type 7 bypasses the reminder filters), and the counters gathered so far are
        // committed. mEndDate has no zero guard, unlike mStartDate below.
        if (mOACheckInPushObject.mEndDate < cTime) {
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("module start but expired:", String.valueOf(mOACheckInPushObject.mPlanId)));
            AutoAttendanceDataManager.getInstance().remove(mOACheckInPushObject.mPlanId);
            dispatchMessageAsync(7);
            doCommitExpired(System.currentTimeMillis() - startTime, mOACheckInPushObject.mPlanId);
            return;
        }

        // A zero start date or a zero current time skips the not-yet-open test, so the plan
        // proceeds as if already open.
        if (mOACheckInPushObject.mStartDate != 0 && cTime != 0 && mOACheckInPushObject.mStartDate > cTime) {
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("module start but not time:", String.valueOf(mOACheckInPushObject.mStartDate),
                            " ", String.valueOf(mOACheckInPushObject.mPlanId)));
            return;
        }

        if (mOACheckInPushObject.isFinished()) {
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("module start but is finished:", String.valueOf(mOACheckInPushObject.mPlanId)));
            return;
        }
        // A second start while running returns here, so one run registers the receiver at most
        // once.
        if (mIsRunning) {
            RuntimeTrace.trace("attendance", TAG,
                    "module is running " + String.valueOf(mOACheckInPushObject.mPlanId));
            return;
        }
        RuntimeTrace.trace("attendance", TAG,
                MessageBuilder.concat("module start:", String.valueOf(mOACheckInPushObject.mPlanId)));
        // mIsRunning is set before doTryCheckIn, so a stop from this point on takes the cleanup
        // branch.
        mIsRunning = true;
        mSource = source;
        // True means Wi-Fi matched and a check-in was queued, or the plan has no targets at all.
        // Either way, no listeners are registered.
        if (doTryCheckIn(startTime)) {
            return;
        }
        // Only plans with Wi-Fi targets listen for network and Wi-Fi state changes. Position-only
        // plans rely on the location request doTryCheckIn may already have started.
        if (mWifiSet.size() > 0) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            ServiceRegistry.getInstance().getContext().registerReceiver(mWifiReceiver, mFilter);
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("start wifi listen:", String.valueOf(mOACheckInPushObject.mPlanId)));
            // Results arrive in mWifiScanListener, which runs tryCheckIn again with source 2.
            if (AttendanceUtils.isWifiScanEnable()) {
                //start scan
                WifiScanner.getInstance().requestScan(mWifiScanListener, 120000L);
            }
        }
    }

    /**
     * Listeners are removed and location is ended only when the module was started. mIsRunning is
     * left false in every case, so start can run again.
     */
    public void stop() {
        RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("module stop:", String.valueOf(mOACheckInPushObject.mPlanId)));
        if (mIsRunning) {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered. That happens when start returned before registering, and the catch lets
            // stop go on to stopLocation.
            try {
                ServiceRegistry.getInstance().getContext().unregisterReceiver(mWifiReceiver);
                WifiScanner.getInstance().removeListener(mWifiScanListener);
            } catch (Exception e) {
                Log.e(TAG, "removeWifiScanListener err", e);
            }

            stopLocation();
        } else {
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("stop is invalid, not start.", String.valueOf(mOACheckInPushObject.mPlanId)));
        }
        mIsRunning = false;
    }

    /**
     * 停止本次定位活动
     */
    private void stopLocation() {
        RuntimeTrace.trace("attendance", TAG,
                MessageBuilder.concat("module stop location:", String.valueOf(mOACheckInPushObject.mPlanId)));
        try {
            // The proxy-managed request is stopped through its callback. The legacy client is
            // stopped, destroyed and nulled, so doTryCheckIn builds a fresh one next time.
            // Throwable is caught so this step cannot throw out of stop.
            LocationProxy.getInstance(ServiceRegistry.getInstance().getContext()).stopIntervalLocation(mIntervalLocationCallback);
            if (mAMapLocationClient != null) {
                mAMapLocationClient.stopLocation();
                mAMapLocationClient.onDestroy();
                mAMapLocationClient = null;
            }
        } catch (Throwable t) {
            Log.e(TAG, "stopLocation err", t);
        }
    }

    public boolean isFinished() {
        return mOACheckInPushObject.isFinished();
    }

    /**
     * This only marks the push object. start() refuses finished plans, but a module that is
     * already running keeps its listeners until stop().
     */
    public void finish() {
        mOACheckInPushObject.setFinished(true);
    }

    public OACheckInPushObject getOACheckInPushObject() {
        return mOACheckInPushObject;
    }

    /**
     * Each call builds a new module and parses the plan's JSON again; no instance is cached here.
     */
    public static AutoAttendanceModule convertToAutoAttendanceModule(OACheckInPushObject OACheckInPushObject) {
        return new AutoAttendanceModule(OACheckInPushObject);
    }

    /**
     * Called when a requested scan completes. The list is only counted for the trace, because
     * doTryCheckIn reads scan results again from WifiScanner's cache.
     */
    private WifiScanner.ScanListener mWifiScanListener = new WifiScanner.ScanListener() {
        @Override
        public void onDataReceiver(List<ScanResult> scanResultList) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("wifi scan:",
                    String.valueOf(mOACheckInPushObject.mPlanId), " size:", String.valueOf(scanResultList != null ? scanResultList.size() : 0)));
            // Marks the attempt as Wi-Fi triggered before tryCheckIn, so a resulting check-in is
            // tracked under that source.
            mSource = 2;
            tryCheckIn();
        }
    };

    /**
     * Reads WifiManager's latest scan results directly instead of WifiScanner's cache. It returns
     * an empty list when scanning is disabled or the cache switch is off, and drops entries whose
     * BSSID FCUtils treats as zero. doTryCheckIn calls it only as a fallback when the connected
     * network reports a zero BSSID.
     */
    private List<WifiInfoModel> getWifiInfoModelListV1() {
        List<WifiInfoModel> result = new ArrayList<WifiInfoModel>();
        //适配Wifi扫描
        if (!AttendanceUtils.isWifiScanEnable()) {
            return result;
        }
        boolean gray = ContactInterface.getInterfaceImpl().getConfigSwitch("swork_fs_checkin_wifi_cache_enabled", false);
        if (!gray) {
            return result;
        }

        // Any failure is traced, and the method returns whatever was collected before it.
        try {
            WifiManager wifiManager = (WifiManager) ServiceRegistry.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                List<ScanResult> scanResultList = wifiManager.getScanResults();
                if (scanResultList != null && scanResultList.size() > 0) {
                    for (ScanResult scanResult : scanResultList) {
                        if (scanResult != null && FCUtils.isNotZeroIp(scanResult.BSSID)) {
                            WifiInfoModel wifiInfoModel = new WifiInfoModel();
                            wifiInfoModel.ssid = scanResult.SSID;
                            wifiInfoModel.macIp = scanResult.BSSID;
                            result.add(wifiInfoModel);
                        }
                    }
                }
            }
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("scan wifiSetV1:", mWifiSet.toString()));
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG, "scan wifi err " + CommonUtils.getStackMsg(e));
        }
        return result;
    }

    /**
     * 获取wifi，方案2
     */
    private List<WifiInfoModel> getWifiInfoModelListV2() {
        List<WifiInfoModel> result = new ArrayList<WifiInfoModel>();
        //适配Wifi扫描
        if (!AttendanceUtils.isWifiScanEnable()) {
            return result;
        }

        List<ScanResult> scanResultList = WifiScanner.getInstance().getCachedResults(120000L); //2 min cached
        // A null or empty cache is traced and returns the empty list. doTryCheckIn then matches on
        // the connected network alone.
        if (scanResultList != null && scanResultList.size() > 0) {
            for (ScanResult scanResult : scanResultList) {
                if (scanResult != null && FCUtils.isNotZeroIp(scanResult.BSSID)) {
                    WifiInfoModel wifiInfoModel = new WifiInfoModel();
                    wifiInfoModel.ssid = scanResult.SSID;
                    wifiInfoModel.macIp = scanResult.BSSID;
                    result.add(wifiInfoModel);
                }
            }
        } else {
            RuntimeTrace.trace("attendance", TAG, "cached scanResultList is null");
        }

        RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("scan wifiSet:", mWifiSet.toString()));
        return result;
    }

    /**
     * 获取当前连接的wifi
     */
    private WifiInfoModel getConnectWifi() {
        // Returns null when scanning is disabled, when there is no WifiManager or connection info,
        // or when the BSSID is zero. Callers treat null as no usable connected network.
        if (!AttendanceUtils.isWifiScanEnable()) {
            return null;
        }

        WifiInfoModel wifiInfoModel = null;
        WifiManager wifiManager = (WifiManager) ServiceRegistry.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String macIp = wifiInfo.getBSSID();
                if(FCUtils.isNotZeroIp(macIp)) {
                    wifiInfoModel = new WifiInfoModel();
                    // Android may return the SSID wrapped in quotes. Matching uses only macIp, so
                    // the quotes do not affect the result.
                    wifiInfoModel.ssid = wifiInfo.getSSID();
                    wifiInfoModel.macIp = macIp;
                    RuntimeTrace.trace("attendance", TAG,
                            MessageBuilder.concat("getConnectWifi ip:", macIp, " ssid:", wifiInfoModel.ssid));
                }
            }
        }
        return wifiInfoModel;
    }

    /**
     * True only when a connection reports a non-null BSSID that FCUtils treats as zero. Unlike
     * getConnectWifi, it ignores the scan switch. doTryCheckIn uses it to tell a zero BSSID apart
     * from having no connection.
     */
    private boolean isConnectWifiZeroIp() {
        WifiManager wifiManager = (WifiManager) ServiceRegistry.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo != null && wifiInfo.getBSSID() != null && !FCUtils.isNotZeroIp(wifiInfo.getBSSID());
    }

    /**
     * Returns on the first entry whose lowercased BSSID is in mWifiSet; the SSID is logged but
     * never compared. Example: a set holding aa:bb:cc:dd:ee:ff matches a scan entry with BSSID
     * AA:BB:CC:DD:EE:FF.
     */
    private boolean isWifiMatch(List<WifiInfoModel> wifiInfoModelList) {
        if (mWifiSet.size() > 0 && wifiInfoModelList != null && wifiInfoModelList.size() > 0) {
            for (int i = 0; i < wifiInfoModelList.size(); i++) {
                WifiInfoModel wifiInfoModel = wifiInfoModelList.get(i);
                RuntimeTrace.trace("attendance", TAG,
                        MessageBuilder.concat("isWifiMatch wifiInfoModel.macIp: ", wifiInfoModel.macIp,
                                " wifiInfoModel.ssid: ", wifiInfoModel.ssid));
                if (!TextUtils.isEmpty(wifiInfoModel.macIp) && mWifiSet.contains(wifiInfoModel.macIp.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 先尝试wifi匹配，未匹配时再发起定位
     */
    private boolean doTryCheckIn(long startTime) {
        // -1 means never counted. Every attempt adds one, including attempts that end early below:
        // -1 becomes 1, then 2 on the next trigger. doCommitExpired reports the total.
        if (-1 == mOACheckInPushObject.mCheckTimes) {
            mOACheckInPushObject.mCheckTimes = 1;
        } else {
            mOACheckInPushObject.mCheckTimes++;
        }

        // A plan with no targets is reported as done, so start registers nothing. Nothing is
        // committed or shown.
        if (mWifiSet.isEmpty() && mPositionModelList.isEmpty()) {
            RuntimeTrace.trace("attendance", TAG, "mWifiSet and mPositionModelList all is null !");
            return true;
        }

        boolean isDone = false;

        if (mWifiSet.size() > 0) {
            // Candidates are the cached scan results plus the connected network appended last, so
            // a match on either one counts.
            List<WifiInfoModel> wifiInfoModelList = getWifiInfoModelListV2();
            WifiInfoModel connectWifi = getConnectWifi();
            if (connectWifi != null) {
                if (wifiInfoModelList == null) {
                    wifiInfoModelList = new ArrayList<WifiInfoModel>();
                }
                wifiInfoModelList.add(connectWifi);
            }
            // The zero-BSSID fallback sits inside this non-empty check, so it runs only when the
            // cache or the connection supplied at least one entry.
            if (wifiInfoModelList != null && wifiInfoModelList.size() > 0) {
                boolean isMatched = isWifiMatch(wifiInfoModelList);
                if (!isMatched) {
                    // The fallback runs only when the connection reports a zero BSSID. A fresh
                    // read of the system scan replaces the list, and that replacement is what a
                    // match then submits.
                    if(connectWifi == null && isConnectWifiZeroIp()) {
                        //兼容代码，验证wifi是0.0.0.0的情况；
                        wifiInfoModelList = getWifiInfoModelListV1();
                        isMatched = isWifiMatch(wifiInfoModelList);
                    }
                }
                if (isMatched) {
                    // The model carries the whole candidate list, not just the matching entry.
                    // locateMode -1 marks the Wi-Fi path in the statistics.
                    OACheckInLocModel locModel = new OACheckInLocModel();
                    locModel.planId = mOACheckInPushObject.mPlanId;
                    locModel.corpId = mOACheckInPushObject.mCorpId;
                    locModel.wifiList = wifiInfoModelList;
                    locModel.deviceId = AutoAttendanceManager.getInstance().getDeviceId();
                    RuntimeTrace.trace("attendance", TAG,
                            MessageBuilder.concat("wifi match:", String.valueOf(mOACheckInPushObject.mPlanId)));
                    checkIn(locModel, startTime, -1);
                    isDone = true;
                }
            }
        }

        //if wifi not match, then do position
        if (!isDone) {
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat("wifi not match:", String.valueOf(mOACheckInPushObject.mPlanId)));
            // The start time is stored on the shared callback before requesting, so its cost
            // figures cover this attempt. The fix arrives in mIntervalLocationCallback.
            if (mPositionModelList.size() > 0) {
                // do location
                mIntervalLocationCallback.setStartTime(startTime);
                // When needStartLocation says no, the attempt ends here with no location request,
                // no statistics and no popup.
                if (needStartLocation()) {
                    // The switch chooses between a proxy-managed request and a client held
                    // directly by this module. Only the held client has to be destroyed, here and
                    // in stopLocation.
                    boolean isLocationV2Enabled = ContactInterface.getInterfaceImpl().getConfigSwitch("swork_fs_checkin_location_cache_enabled", false);
                    if (isLocationV2Enabled) {
                        LocationProxy.getInstance(ServiceRegistry.getInstance().getContext()).startOnceLocation(mIntervalLocationCallback, false);
                    } else {
                        if (mAMapLocationClient != null) {
                            mAMapLocationClient.stopLocation();
                            mAMapLocationClient.onDestroy();
                        }
                        mAMapLocationClient = LocationProxy.getInstance(ServiceRegistry.getInstance().getContext()).
                                startOnceLocation(mIntervalLocationCallback, false, true);
                    }
                }
            } else {
                // Wi-Fi-only plan that did not match. The type 5 popup shows only when the
                // range-tips switch is on, but the failure is committed every time.
                if (showLocalNotification()) {
                    dispatchMessageAsync(5);
                }
                doCommitWifiFailed(System.currentTimeMillis() - startTime, mOACheckInPushObject.mPlanId);
            }
        }
        return isDone;
    }

    /**
     * Tests targets in list order, skipping null entries, and stops at the first one whose
     * distance falls within isCheckInDistanceRange.
     */
    private boolean isPositionMatch(AMapLocation location) {
        if (location == null) {
            return false;
        }
        for (PositionModel model : mPositionModelList) {
            if (model == null) {
                continue;
            }
            float distance = DistanceUtil.calculateDistance(location.getLatitude(), location.getLongitude(), model.mLat, model.mLon);
            if (isCheckInDistanceRange(distance, location.getAccuracy(), model.mOffset)) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("current position: lat:",
                        String.valueOf(location.getLatitude()), ", lng:", String.valueOf(location.getLongitude()),
                        "; dest position: lat:", String.valueOf(model.mLat), ", lng:", String.valueOf(model.mLon),
                        "; offset:", String.valueOf(model.mOffset), "; aMapLocation info:", location.toString(), ", accuracy",
                        String.valueOf(location.getAccuracy())));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否在打卡范围内
     * 判断结果=当前距离 <= 配置偏移量+定位精度*系数
     * 系数取mAccuracyMap中与定位精度最接近的key对应的值（相同时取较大值）；mMaxOffset大于0时，定位精度*系数不超过mMaxOffset
     */
    private boolean isCheckInDistanceRange(final float distance, final float accuracy, final int offset) {
        RuntimeTrace.trace("attendance", TAG,
                MessageBuilder.concat("isCheckInDistanceRange mAccuracyMap.size:", String.valueOf(mAccuracyMap.size())));
        // Example: map {30:1.0, 40:2.0} with accuracy 35. Both keys are 5 away, so the tie keeps
        // 2.0 and base is 70, or 50 if mMaxOffset is 50. With offset 100, a distance of 140 passes
        // and 160 fails.
        double factor = 0;
        if (!mAccuracyMap.isEmpty()) {
            // minFloat starts at MAX_VALUE, so the first entry always sets the factor. Ties keep
            // the larger factor, so the result does not depend on the map's iteration order.
            float minFloat = Float.MAX_VALUE;
            for (Map.Entry<Integer, Double> entry : mAccuracyMap.entrySet()) {
                float err = Math.abs(entry.getKey() - accuracy);
                if (minFloat > err) {
                    factor = entry.getValue();
                    minFloat = err;
                } else if (minFloat == err) {
                    factor = Math.max(factor, entry.getValue());
                }
            }
        }
        double base = accuracy * factor;
        if (mMaxOffset > 0) {
            base = Math.min(base, mMaxOffset);
        }
        RuntimeTrace.trace("attendance", TAG,
                MessageBuilder.concat("isCheckInDistanceRange accuracy:", String.valueOf(accuracy), ":factor:",
                        String.valueOf(factor), ":distance:", String.valueOf(distance)));
        if (distance <= offset + base) {
            return true;
        }
        return false;
    }

    /**
     * Looser test, used only for statistics: strictly less than accuracy plus offset, with no
     * factor and no cap. Example: accuracy 80, offset 100, distance 170 is fuzzy. With an empty
     * accuracy map, the strict range would be only 100.
     */
    private boolean isFuzzyMatch(AMapLocation location) {
        for (PositionModel model : mPositionModelList) {
            if (DistanceUtil.calculateDistance(location.getLatitude(), location.getLongitude(),
                    model.mLat, model.mLon) < (location.getAccuracy() + model.mOffset)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the smallest distance beyond any target's offset. It is negative when the fix is
     * inside an offset, and Float.MAX_VALUE when there is no non-null target. Example: distances
     * 500 and 1200 with offsets 100 and 300 give 400 and 900, so it returns 400.
     */
    private float getPositionKilometre(AMapLocation location) {
        float min = Float.MAX_VALUE;
        for (PositionModel model : mPositionModelList) {
            if (model == null) {
                continue;
            }
            float kilometre = DistanceUtil.calculateDistance(location.getLatitude(), location.getLongitude(),
                    model.mLat, model.mLon) - model.mOffset;
            if (min > kilometre) {
                min = kilometre;
            }
        }
        return min;
    }

    /**
     * One instance serves every location request of the module, so its fields persist across
     * attempts. mScopeDistance keeps the smallest miss seen, and mCallbackHasCheckin, once set by
     * onSuccess, is cleared nowhere in this class.
     */
    class IntervalLocationCallbackImpl implements OnceLocationCallback {
        boolean mCallbackHasCheckin = false;
        float mScopeDistance = Float.MAX_VALUE;
        /**
         * doTryCheckIn sets this before each request, and every cost figure is measured from it.
         */
        long mStartTime;

        public void setStartTime(long startTime) {
            mStartTime = startTime;
        }

        @Override
        public void onCompleted(AMapLocation aMapLocation) {
            if (!mCallbackHasCheckin) {
                if (aMapLocation != null) {
                    if (isPositionMatch(aMapLocation)) {
                        OACheckInLocModel locModel = new OACheckInLocModel();
                        locModel.planId = mOACheckInPushObject.mPlanId;
                        locModel.corpId = mOACheckInPushObject.mCorpId;
                        locModel.deviceId = AutoAttendanceManager.getInstance().getDeviceId();
                        locModel.lat = aMapLocation.getLatitude();
                        locModel.lon = aMapLocation.getLongitude();
                        locModel.accuracy = aMapLocation.getAccuracy();
                        // mHasMatched becomes 1 on a hit and stays 1. A miss sets it to 0 only
                        // when no hit was recorded before.
                        mOACheckInPushObject.mHasMatched = 1;
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("position match:", String.valueOf(mOACheckInPushObject.mPlanId)));
                        checkIn(locModel, mStartTime, aMapLocation.getLocationType());
                    } else {
                        if (1 != mOACheckInPushObject.mHasMatched) {
                            mOACheckInPushObject.mHasMatched = 0;
                        }
                        final float kilometre = getPositionKilometre(aMapLocation);
                        if (mScopeDistance > kilometre) {
                            mScopeDistance = kilometre;
                        }
                        // These two fields feed needStartLocation, so a miss can hold back the
                        // next location request. The (int) cast truncates the distance.
                        mLastLocTime = System.currentTimeMillis();
                        mLastDistance = (int) kilometre;

                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("getPositionKilometre:", String.valueOf(mScopeDistance)));
                        final int isFuzzyMatch = isFuzzyMatch(aMapLocation) ? 1 : 0;
                        // Distance bucket for reporting, e.g. 2500 gives 2 and 300 gives 0.5.
                        final float distance = distanceCommitValue(kilometre);
                        // mFuzzyMatch stays at 1 once any miss was fuzzy; until then, each miss
                        // overwrites it.
                        if (1 != mOACheckInPushObject.mFuzzyMatch) {
                            mOACheckInPushObject.mFuzzyMatch = isFuzzyMatch;
                        }
                        // -1 means unset. Otherwise the smaller bucket is kept, so the plan
                        // reports its closest miss.
                        if (mOACheckInPushObject.mMiniDistance == -1) {
                            mOACheckInPushObject.mMiniDistance = distance;
                        } else if (mOACheckInPushObject.mMiniDistance > distance) {
                            mOACheckInPushObject.mMiniDistance = distance;
                        }
                        doCommitLocationFailed(isFuzzyMatch != 0,//boolean
                                distance,//float
                                System.currentTimeMillis() - mStartTime,
                                mOACheckInPushObject.mPlanId, aMapLocation.getLongitude(), aMapLocation.getLatitude());

                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("position not match!", String.valueOf(mOACheckInPushObject.mPlanId)));
                    }
                } else {
                    // A null fix commits the failure with no position data and, unlike onError,
                    // shows no popup.
                    doCommitLocationFailed(System.currentTimeMillis() - mStartTime, mOACheckInPushObject.mPlanId);
                    RuntimeTrace.trace("attendance", TAG,
                            MessageBuilder.concat("position not match:aMapLocation is null!",
                                    String.valueOf(mOACheckInPushObject.mPlanId)));
                }
            }
        }

        @Override
        public void onSuccess(AMapLocation aMapLocation) {
            if (mCallbackHasCheckin || aMapLocation == null) {
                return;
            }
            if (isPositionMatch(aMapLocation)) {
                OACheckInLocModel locModel = new OACheckInLocModel();
                locModel.planId = mOACheckInPushObject.mPlanId;
                locModel.corpId = mOACheckInPushObject.mCorpId;
                locModel.deviceId = AutoAttendanceManager.getInstance().getDeviceId();
                locModel.lat = aMapLocation.getLatitude();
                locModel.lon = aMapLocation.getLongitude();
                locModel.accuracy = aMapLocation.getAccuracy();
                mOACheckInPushObject.mHasMatched = 1;
                mCallbackHasCheckin = true;
                RuntimeTrace.trace("attendance", TAG,
                        MessageBuilder.concat("position match:", String.valueOf(mOACheckInPushObject.mPlanId)));
                checkIn(locModel, mStartTime, aMapLocation.getLocationType());
            } else {
                final float kilometre = getPositionKilometre(aMapLocation);
                if (mScopeDistance > kilometre) {
                    mScopeDistance = kilometre;
                }
                mLastLocTime = System.currentTimeMillis();
                mLastDistance = (int) kilometre;
            }
        }

        @Override
        public void onError(AMapLocation aMapLocation) {
            doCommitLocationFailed(System.currentTimeMillis() - mStartTime, mOACheckInPushObject.mPlanId);
            if (showLocalNotification()) {
                dispatchMessageAsync(3);
            }
            RuntimeTrace.trace("attendance", TAG,
                    MessageBuilder.concat(
                            "once location fail:", String.valueOf(mOACheckInPushObject.mPlanId), ";errorCode:", aMapLocation == null ?
                                    "aMapLocation==null" : String.valueOf(aMapLocation.getErrorCode())));
        }
    }

    /**
     * Created with the module and reused by every request. stopLocation also passes it to
     * stopIntervalLocation to identify the request to stop.
     */
    private IntervalLocationCallbackImpl mIntervalLocationCallback = new IntervalLocationCallbackImpl();

    /**
     * Re-entry point for Wi-Fi triggers. It repeats start's expiry and start-date checks, but not
     * the finished or running checks, then runs doTryCheckIn with a fresh start time.
     */
    private void tryCheckIn() {
        final long startTime = System.currentTimeMillis();
        long cTime = LauncherUtil.getCurrentTime();
        if (mOACheckInPushObject.mEndDate < cTime) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("module start but expired:",
                    String.valueOf(mOACheckInPushObject.mPlanId)));
            dispatchMessageAsync(7);
            AutoAttendanceDataManager.getInstance().remove(mOACheckInPushObject.mPlanId);
            doCommitExpired(System.currentTimeMillis() - startTime, mOACheckInPushObject.mPlanId);
            return;
        }
        if (mOACheckInPushObject.mStartDate != 0 && cTime != 0 && mOACheckInPushObject.mStartDate > cTime) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("module start but not time:",
                    String.valueOf(mOACheckInPushObject.mStartDate),
                    " ", String.valueOf(mOACheckInPushObject.mPlanId)));
            return;
        }
        doTryCheckIn(startTime);
    }

    /**
     * Registered only while a plan with Wi-Fi targets runs. Each accepted broadcast either
     * requests a scan, whose listener calls tryCheckIn, or calls tryCheckIn directly when scanning
     * is disabled.
     */
    private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
        // Time of the previous broadcast, kept per receiver and updated even for broadcasts that
        // are ignored.
        private volatile long mPreCheckInTime = -1;

        @Override
        public void onReceive(Context context, Intent intent) {
            long nowCheckInTime = System.currentTimeMillis();
            // 3秒内的重复通知不处理
            if (-1 == mPreCheckInTime || nowCheckInTime - mPreCheckInTime > 3000) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat("receive wifi change:",
                        String.valueOf(mOACheckInPushObject.mPlanId)));
                mSource = 2;
                if (AttendanceUtils.isWifiScanEnable()) {
                    WifiScanner.getInstance().requestScan(mWifiScanListener, 60000L);
                } else {
                    tryCheckIn();
                }
            }
            // Because the time is updated on every broadcast, a stream spaced under 3000 apart
            // keeps being ignored. Broadcasts at 0, 2000 and 4000 handle only the first.
            mPreCheckInTime = nowCheckInTime;
        }
    };

    /**
     * Runs on the AutoAttend thread so the caller, often a location or broadcast callback, does
     * not wait on the RPC. addSecurityInfo fills the model in place before it is sent.
     */
    private void checkIn(final OACheckInLocModel model, final long startTime, final int locateMode) {
        com.alibaba.doraemon.threadpool.Thread thread = ThreadManager.getThread("AutoAttend");
        thread.start(new Runnable() {
            @Override
            public void run() {
                addSecurityInfo(model);
                OAUploadServiceImpl.getInstance().checkIn(model, new RpcCallback<OANotifyPushModel>() {
                    @Override
                    public void onDataReceived(final OANotifyPushModel oaNotifyPushModel) {
                        RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                                "check in sucess oaNotifyPushModel=", oaNotifyPushModel != null ? oaNotifyPushModel.notifyId : null));
                        if (oaNotifyPushModel != null) {
                            // Waits 1500 through ThreadManager.pause on this callback thread, then
                            // posts the sound to the main thread.
                            ThreadManager.pause(ServiceRegistry.getInstance().getContext(), 1500);
                            //post to main thread
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Errors while normalising or playing the audio are
                                        // swallowed, so they cannot stop the bookkeeping that
                                        // follows.
                                        String voiceUri = LongParser.normalize(oaNotifyPushModel.audio);
                                        SoundPoolUtil.getInstance().playSound(voiceUri);
                                    } catch (Throwable th) {
                                        //do nothing
                                    }
                                }
                            });
                            // mSource is read when the response arrives, so a trigger that changed
                            // it in the meantime decides the event name. Values other than 0 to 3
                            // track nothing.
                            if (mSource == 0) {
                                Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_wake", null);
                            } else if (mSource == 2) {
                                Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_wifi", null);
                            } else if (mSource == 1) {
                                Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_location", null);
                            } else if (mSource == 3) {
                                Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_other_fired", null);
                            }

                            // Local broadcast: only receivers registered through
                            // LocalBroadcastManager in this process get it.
                            Intent intent = new Intent("com.alibaba.lightapp.runtime.checkin_ACTION");
                            intent.putExtra("checkInType", "1");
                            LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).sendBroadcast(intent);
                            RuntimeTrace.trace("attendance", TAG,
                                    MessageBuilder.concat("check in success:", String.valueOf(mOACheckInPushObject.mPlanId)));
                        }
                        // This runs even for a null response. The plan is marked finished in the
                        // data manager, and the result is committed with coordinates and accuracy
                        // rounded by LongParser.
                        if (model != null) {
                            AutoAttendanceDataManager.getInstance().finish(model.planId);
                            doCommitRpcResult("110", System.currentTimeMillis() - startTime,
                                    mOACheckInPushObject.mPlanId, LongParser.round(model.lon), LongParser.round(model.lat), locateMode, LongParser.round(model.accuracy));
                        }
                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        // The type 9 popup is still subject to the no-remind-today and tips
                        // filters in dispatchMessageAsync.
                        dispatchMessageAsync(9);
                        if (mSource == 0) {
                            Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_wake", null);
                        } else if (mSource == 2) {
                            Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_wifi", null);
                        } else if (mSource == 1) {
                            Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_location", null);
                        } else if (mSource == 3) {
                            Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_autopunch_other_fired", null);
                        }
                        doCommitRpcResult("107", System.currentTimeMillis() - startTime,
                                mOACheckInPushObject.mPlanId, 0, 0, -1, 0);
                        // Only the failure path removes the plan's start-time entry; the success
                        // path leaves it in place.
                        AutoAttendanceManager.getInstance().removePlanIdStartTime(mOACheckInPushObject.mPlanId);
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("check in fail:", String.valueOf(mOACheckInPushObject.mPlanId),
                                        "  errorCode=", errorCode, " errorMsg=", errorMsg));
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                    }
                });
            }
        });
    }

    /**
     * Miss with a fix: code 103 for plans without Wi-Fi targets, 106 for plans with them, plus the
     * fuzzy flag as 1 or 0 and the distance bucket. orgId is 0 when the corp lookup returns null.
     */
    private void doCommitLocationFailed(final boolean isFuzzyMatch, final float distance, long costTime,
                                        long planId, double lon, double lat) {
        OrgMicroAPPObject OrgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(mOACheckInPushObject.mCorpId);
        long orgId = OrgMicroAPPObject == null ? 0 : OrgMicroAPPObject.orgId;

        if (mWifiSet.size() == 0) {
            RuntimeStatistics.doCommitFastPerformanceFailed("103",
                    isFuzzyMatch ? 1 : 0, distance, costTime, orgId, planId, lon, lat);
        } else {
            RuntimeStatistics.doCommitFastPerformanceFailed("106",
                    isFuzzyMatch ? 1 : 0, distance, costTime, orgId, planId, lon, lat);
        }
    }

    /**
     * Miss without a fix: the same codes, with -1 for fuzzy and distance and 0.0 for both
     * coordinates as no-data values.
     */
    private void doCommitLocationFailed(long costTime, long planId) {
        OrgMicroAPPObject OrgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(mOACheckInPushObject.mCorpId);
        long orgId = OrgMicroAPPObject == null ? 0 : OrgMicroAPPObject.orgId;
        if (mWifiSet.size() == 0) {
            RuntimeStatistics.doCommitFastPerformanceFailed("103",
                    -1, -1.0f, costTime, orgId, planId, 0.0, 0.0);
        } else {
            RuntimeStatistics.doCommitFastPerformanceFailed("106",
                    -1, -1.0f, costTime, orgId, planId, 0.0, 0.0);
        }
    }

    /**
     * Wi-Fi-only miss, reported together with whether the app is in the background.
     */
    private void doCommitWifiFailed(long costTime, long planId) {
        OrgMicroAPPObject OrgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(mOACheckInPushObject.mCorpId);
        long orgId = OrgMicroAPPObject == null ? 0 : OrgMicroAPPObject.orgId;
        RuntimeStatistics.doCommitFastPerformanceFailed("104",
                Boolean.valueOf(ThreadManager.isAppBackground(ServiceRegistry.getInstance().getContext())), costTime, orgId, planId);
    }

    /**
     * Expiry summary. It sends the counters gathered on the push object across all attempts: check
     * times, minimum distance bucket, fuzzy flag and hard-match flag.
     */
    private void doCommitExpired(long costTime, long planId) {
        OrgMicroAPPObject OrgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(mOACheckInPushObject.mCorpId);
        RuntimeStatistics.doCommitFastPerformanceFailed("102",
                costTime, OrgMicroAPPObject == null ? 0 : OrgMicroAPPObject.orgId, mOACheckInPushObject.mCheckTimes,
                mOACheckInPushObject.mMiniDistance, mOACheckInPushObject.mFuzzyMatch, mOACheckInPushObject.mHasMatched,
                planId);
    }

    /**
     * Server result, carrying the code passed in by checkIn and whether Wi-Fi scanning is enabled.
     */
    private void doCommitRpcResult(String statusFailServer, long costTime, long planId, double lon, double lat, int locateMode, double accuracy) {
        OrgMicroAPPObject OrgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(mOACheckInPushObject.mCorpId);
        RuntimeStatistics.doCommitFastPerformanceFailed(statusFailServer, costTime, OrgMicroAPPObject == null ? 0 : OrgMicroAPPObject.orgId, planId,
                AttendanceUtils.isWifiScanEnable(), lon, lat, locateMode, accuracy);
    }

    /**
     * class to store position info
     */
    class PositionModel {
        public double mLat;
        public double mLon;
        /**
         * Extra distance allowed around the point; 0 when the JSON omitted it.
         */
        public int mOffset;
    }

    /**
     * Public entry for callers without a module. It passes no distance, title or description, so
     * type 2 falls back to its built-in server-failure text.
     */
    public static void dispatchMessageAsync(int type, String corpId, long planId) {
        dispatchMessageAsync(type, 0.0f, corpId, planId, null, null);
    }

    /**
     * Packs the arguments into a fresh CheckInNotifyObject; alwaysShow, interval and actions are
     * not set here.
     */
    private static void dispatchMessageAsync(final int type, final float distance, final String corpId, final long planId,
                                             final String title, final String desc) {
        CheckInNotifyObject action = new CheckInNotifyObject();
        action.type = type;
        action.distance = distance;
        action.corpId = corpId;
        action.planId = planId;
        action.title = title;
        action.description = desc;
        dispatchMessageAsync(action);
    }

    /**
     * Types 6, 7 and 8, and type 2 when the server-dispatch switch is on, skip the no-remind-today
     * choice and the cloud tips switch; any other type is dropped when either applies. The worker
     * then requires a positive orgId for the corp and, unless alwaysShow is set, an employee
     * record for that org that is the main org.
     */
    public static void dispatchMessageAsync(final CheckInNotifyObject action) {
        if (action == null) {
            return;
        }

        // 类型6、7、8以及开关开启时的类型2不受"今日不再提醒"和提示开关限制
        if (6 == action.type || 7 == action.type ||
                8 == action.type ||
                (2 == action.type && FeatureSwitch.getInstance().isEnabled("f_auto_attendance_dispatch_msg_server"))) {
        } else {
            boolean isNoRemindToday = isSetNoRemindToday();
            boolean tipsIsDisable = tipsIsDisable();

            RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                    "dispatchMsgAsync isNoRemindToday:", String.valueOf(isNoRemindToday),
                    " tipsIsDisable", String.valueOf(tipsIsDisable),
                    " type=", String.valueOf(action.type)));

            if (isNoRemindToday || tipsIsDisable) {
                return;
            }
        }

        com.alibaba.doraemon.threadpool.Thread thread = createThread();
        thread.start(new Runnable() {
            @Override
            public void run() {
                long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(action.corpId);
                if (orgId <= 0) {
                    RuntimeTrace.trace("attendance", TAG,
                            MessageBuilder.concat("dispatchMsgAsync orgId not exist, type:", String.valueOf(action.type),
                                    " planId: ", String.valueOf(action.planId)));
                    return;
                }

                // alwaysShow skips the membership checks, but not the orgId check above.
                if (!action.alwaysShow) {
                    OrgEmployeeExtensionObject org = ContactInterface.getInterfaceImpl().getCurrentOrgEmployeeExtension(orgId);
                    if (org == null) {
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("dispatchMsgAsync org not exist, type:", String.valueOf(action.type),
                                        " planId: ", String.valueOf(action.planId)));
                        return;
                    }

                    if (!org.isMainOrg) {
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.concat("dispatchMsgAsync not main org, type:", String.valueOf(action.type),
                                        " planId: ", String.valueOf(action.planId)));
                        return;
                    }
                }

                // Every type that shows a popup tracks with this org id, except type 8, which
                // sends no event. Type 7 only dismisses.
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("org_id", String.valueOf(orgId));
                RuntimeTrace.trace("attendance", TAG,
                        MessageBuilder.concat("dispatchMsgAsync type:", String.valueOf(action.type),
                                " planId: ", String.valueOf(action.planId)));

                //show message
                switch (action.type) {
                    // Type 5 comes from a Wi-Fi-only miss in doTryCheckIn.
                    case 5:
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_nowifi,
                                R.color.fast_server_fail, action.corpId,
                                ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_wifi));
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_fail_danmu_show", paramMap);
                        break;

                    // Type 3 comes from onError of the location callback.
                    case 3:
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_c_error,
                                R.color.fast_server_fail, action.corpId,
                                ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_locate));
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_fail_danmu_show", paramMap);
                        break;

                    // The distance is rounded down to hundreds for the text, and 100 or less uses
                    // the near message. Example: 350 gives floor(3.5) = 3, times 100, so 300,
                    // while exactly 100 takes the near branch.
                    case 4:
                        RuntimeTrace.trace("attendance", TAG, MessageBuilder.concat(
                                "dispatchMsgAsync distance:", String.valueOf(action.distance)));

                        String text = "";
                        if (action.distance > 100.0f) {
                            int carryDistance = (int) Math.floor(action.distance / 100.0f) * 100;
                            text = ServiceRegistry.getInstance().getContext().getString(R.string.and_oa_attend_checkin_fail_distance, Integer.toString(carryDistance));
                        } else {
                            text = ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_near);
                        }
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_c_error,
                                R.color.fast_server_fail, action.corpId, text);
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_fail_danmu_show", paramMap);
                        break;

                    // Type 7 removes any popup for the corp. This module sends it when a plan
                    // expires.
                    case 7:
                        DakaPopupWindowUtil.getInstance().dismissPopupWindow(action.corpId);
                        break;

                    // Without a description, the generic server-failure text is shown. With one,
                    // the server's title, description and actions are shown, and a positive
                    // interval dismisses the popup after interval times 1000 ms.
                    case 2:
                        if (TextUtils.isEmpty(action.description)) {
                            DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_warn_fill,
                                    R.color.fast_server_fail, action.corpId,
                                    ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_server));
                        } else {
                            DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_warn_fill,
                                    R.color.fast_server_fail, action.corpId, action.title, action.description, action.actions, action);
                            //自动消失
                            if (action.interval > 0) {
                                MainHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DakaPopupWindowUtil.getInstance().dismissPopupWindow(action.corpId);
                                    }
                                }, action.interval * 1000);
                            }
                        }
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_fail_danmu_show", paramMap);
                        break;

                    // Success popup with server content; auto-dismiss works the same way as in
                    // type 2.
                    case 6:
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_checkbox_fill,
                                R.color.fast_success, action.corpId, action.title, action.description, action.actions, action);
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_suc_danmu_show", paramMap);
                        //自动消失
                        if (action.interval > 0) {
                            MainHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DakaPopupWindowUtil.getInstance().dismissPopupWindow(action.corpId);
                                }
                            }, action.interval * 1000);
                        }
                        break;

                    // Type 9 comes from a failed check-in RPC.
                    case 9:
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_warn_fill,
                                R.color.fast_server_fail, action.corpId, ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_server));
                        Tracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_fast_check_fail_danmu_show", paramMap);
                        break;
                    // Shows server content with the confirm colour and sends no tracking event.
                    case 8:
                        DakaPopupWindowUtil.getInstance().showPopupWindow(action.type, orgId, R.string.icon_help_fill,
                                R.color.fast_server_confirm, action.corpId, action.title, action.description, action.actions, action);
                        break;
                    // Any other type does nothing, after the org checks above have already run.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shortcut that fills in this module's corp id and plan id.
     */
    private void dispatchMessageAsync(final int type) {
        dispatchMessageAsync(type, 0.0f, mOACheckInPushObject.mCorpId, mOACheckInPushObject.mPlanId, null, null);
    }

    /**
     * Fresh thread handle from Doraemon, joined to the group named TAG with group concurrency set
     * to 1, so message tasks from all modules share that one group.
     */
    private static com.alibaba.doraemon.threadpool.Thread createThread() {
        com.alibaba.doraemon.threadpool.Thread thread =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.NORMAL);
        return thread;
    }

    /**
     * True when the stored close date equals today's date, formatted from LauncherUtil's clock. An
     * empty or absent preference means reminders are on.
     */
    private static boolean isSetNoRemindToday() {
        String lastDate = PreferenceStore.getInstance().getString("sw_checkin_pop_window_close_date", "");
        if (!TextUtils.isEmpty(lastDate)) {
            Date CurDate = new Date(LauncherUtil.getCurrentTime());
            String curDateStr;
            // SimpleDateFormat is not thread-safe, and this static instance is used from dispatch
            // worker threads, hence the lock.
            synchronized (sCheckinSdf) {
                curDateStr = sCheckinSdf.format(CurDate);
            }
            if (lastDate.equals(curDateStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the cloud setting's value parses to a positive count. A missing or empty setting
     * leaves tips enabled.
     */
    private static boolean tipsIsDisable() {
        boolean isDisable = false;
        CloudSetting setting = IMEngine.getIMService(CloudSettingService.class).getSetting("dt_function", "oa_checkin_tips_disabled_android");
        if (null != setting) {
            String settingValue = setting.getValue();
            if (!TextUtils.isEmpty(settingValue)) {
                if (StringUtils.parseCount(settingValue) > 0) {
                    isDisable = true;
                }
            }
        }
        return isDisable;
    }

    /**
     * Changes and returns the given model. The three parts fail independently, so one failing does
     * not stop the others. securityParams is attached even when the security-body step failed, and
     * wua is then left unset.
     */
    private OACheckInLocModel addSecurityInfo(OACheckInLocModel model){
        if (model == null) {
            return null;
        }
        SecurityInfoModel securityParams = new SecurityInfoModel();
        try {
            ContextWrapper contextWrapper = new ContextWrapper(ServiceRegistry.getInstance().getContext());
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(contextWrapper);
            ISecurityBodyComponent securityBodyComp = securityGuardManager.getSecurityBodyComp();
            String key = null;
            IStaticDataStoreComponent staticDataStoreComp = securityGuardManager.getStaticDataStoreComp();
            if (staticDataStoreComp != null) {
                key = staticDataStoreComp.getAppKeyByIndex(0);
            }
            // The security body is set up with the first static app key, then signs the current
            // time string. With no key, there is no wua.
            if (!TextUtils.isEmpty(key)) {
                securityBodyComp.initSecurityBody(key);
                String secData = String.valueOf(System.currentTimeMillis());
                WuaModel wua = new WuaModel();
                wua.timestamp = secData;
                wua.wua = securityBodyComp.getSecurityBodyData(secData, key);
                securityParams.wua = wua;
            }
        } catch (Throwable t) {
            RuntimeTrace.trace("attendance", TAG,
                    "addSecurityInfo err");
        }

        model.securityParams = securityParams;

        // If the token cannot be read, it stays unset and the failure is ignored.
        try {
            String umidToken = DeviceSecuritySDK.getInstance(ServiceRegistry.getInstance().getContext()).getSecurityToken();
            model.umidToken = umidToken;
        } catch (Throwable e) {

        }

        // The configured package list is filtered in place to the packages checkPackage accepts.
        // It is attached only when the config parsed to a non-empty list, even if filtering then
        // empties it.
        try {
            String apps = ConfigStore.getValue(ServiceRegistry.getInstance().getContext(), "sw_attendance_apps_config");
            List<String> pkgList = AttendanceUtils.parseAppsConfig(apps);
            if (pkgList != null && !pkgList.isEmpty()) {
                Iterator<String> iterator = pkgList.iterator();
                while (iterator.hasNext()) {
                    String pkg = iterator.next();
                    if (!AttendanceUtils.checkPackage(ServiceRegistry.getInstance().getContext(), pkg)) {
                        iterator.remove();
                    }
                }
                securityParams.riskApp = pkgList;
            }
        } catch (Throwable t) {

        }

        return model;
    }

    /**
     * Gates this module's own popups of types 5 and 3; other types do not check it.
     */
    private boolean showLocalNotification(){
        return ContactInterface.getInterfaceImpl().getConfigSwitch("work_fs_checkin_range_tips_enable_428", false);
    }

    /**
     * Buckets a distance for reporting. It divides by 1000: 5 or more gives 5, whole steps down to
     * 1, anything from 0 up to 1 gives 0.5, and negative or NaN gives -1. Example: 2500 gives 2,
     * 300 gives 0.5, and -20, from a fix inside an offset, gives -1.
     */
    private float distanceCommitValue(float distance) {
        float n = distance / 1000.0f;
        if (n >= 5f) {
            return 5f;
        } else if (n >= 4f) {
            return 4f;
        } else if (n >= 3f) {
            return 3f;
        } else if (n >= 2f) {
            return 2f;
        } else if (n >= 1f) {
            return 1f;
        } else if (n >= 0f) {
            return 0.5f;
        } else {
            return -1;
        }
    }
}
