/*
 * Coordinates automatic attendance check-in modules: it starts them when the app enters the
 * foreground and stops them when it goes to the background. It feeds them schedules either from
 * push messages through add or from a server fetch made at most once a day. Module state lives in
 * AutoAttendanceDataManager, and this class drives it by posting start, stop, clear and add as
 * runnables onto one worker thread group. mIsRunning records whether modules were last started, so
 * new modules from pushes and fetches start only in that case. It also sends a daily Bluetooth
 * status tracking event and caches a location config map read from key-value storage.
 */
package com.alibaba.lightapp.runtime.location.auto;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.BleUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCSwitchManager;
import com.alibaba.lightapp.runtime.idl.model.OAFastCheckScheduleContext;
import com.alibaba.lightapp.runtime.idl.object.OACheckInPushObject;
import com.alibaba.lightapp.runtime.idl.object.OAFastCheckScheduleContextObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.notification.DakaPopupWindowUtil;
import com.alibaba.lightapp.runtime.plugin.device.Base;
import com.alibaba.lightapp.runtime.rpc.OAUploadServiceImpl;
import com.alibaba.lightapp.runtime.util.LauncherUtil;
import com.alibaba.wukong.auth.AuthService;
import com.ta.utdid2.device.UTUtdid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import taurus.DataCallback;
import taurus.DeviceCapability;
import taurus.KeyValueStore;
import taurus.MainThreadHandler;
import taurus.MessageBuilder;
import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.TrackerManager;
import taurus.UserProfileManager;

/**
 * Eagerly created singleton, so every caller shares the fields below through getInstance.
 */
public class AutoAttendanceManager {

    public static final String TAG = AutoAttendanceManager.class.getSimpleName();
    /**
     * Key under which the wall-clock time of the last Bluetooth state report is persisted, so the
     * once-a-day limit holds across process restarts.
     */
    private static final String KEY_LAST_REPORT_BLUETOOTH_STATE_TIME_MS = "last_report_bt_state_ms";
    /**
     * Delay of 10 000 ms between entering the foreground and fetching schedules from the server.
     */
    private static final int FETCH_OA_CHECK_IN_DATA_DELAY_MILLIS = 10 * 1000;
    private static AutoAttendanceManager mInstance = new AutoAttendanceManager();
    /**
     * Volatile because runnables on the worker thread write it, while lifecycle and network
     * callbacks read it on other threads.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Filled lazily by getDeviceId and empty until the first call.
     */
    private String mDeviceId;
    /**
     * Parsed location config cached by getFastConfig; saveFastConfig sets it back to null so the
     * next read parses storage again.
     */
    private Map<String, Object> mLocConfig;
    /**
     * Synchronized so plan start times can be read and written from any thread; keyed by plan id.
     */
    private Map<Long, Long> mPlanIdStartTimeMap = Collections.synchronizedMap(new HashMap<Long, Long>());
    /**
     * elapsedRealtime value from when the app last went to the background, or 0 once it is back in
     * the foreground.
     */
    private long mLastBackgroundBootTime;
    /**
     * Wall-clock time of the last Bluetooth report in milliseconds; 0 means not yet loaded, and
     * reportBluetoothState then reads it from storage.
     */
    private long mLastReportMs;


    private AutoAttendanceManager() {
    }

    public static AutoAttendanceManager getInstance() {
        return mInstance;
    }

    public void start() {
        start(0);
    }

    /**
     * Starts every stored module and passes source through to each one; start() uses source 0.
     * When the new fast check-in switch is open, nothing is queued and mIsRunning keeps its value.
     */
    public void start(final int source) {
    	if (FCSwitchManager.INSTANCE.isOpened()) {
    		RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("AutoAttendanceManager.start: New fast checkin is opened, return!"));
    		return;
    	}

        RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("[autoAttendance] manager start"));
        getAutoAttendanceThread().start(new Runnable() {
            @Override
            public void run() {
                // 先确保数据加载进来
                AutoAttendanceDataManager.getInstance().tryLoadData();
                // Set even when no module is stored, so later pushes and tryStart calls start
                // modules as they arrive.
                mIsRunning = true;
                Map<Long, AutoAttendanceModule> moduleMap = AutoAttendanceDataManager.getInstance().getAllAutoAttendanceModule();
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("[autoAttendance] manager start module size=",
                        Integer.toString(moduleMap.size())));
                for (AutoAttendanceModule module : moduleMap.values()) {
                    if (module != null) {
                        module.start(source);
                    }
                }
            }
        });
    }

    /**
     * Restarts modules only when the app is in the foreground and the manager is already running.
     * A server fetch calls it so new modules start without waiting for the next foreground event.
     * In the background, or before the first start, it does nothing.
     */
    public void tryStart() {
        LifecycleMonitor lifecycle = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (!lifecycle.isBackground()) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("tryStart mIsRunning:", String.valueOf(mIsRunning)));
            if (mIsRunning) {
                start();
            }
        }
    }

    /**
     * Clears mIsRunning on the worker thread first, so a push handled after this runnable stores
     * its module without starting it.
     */
    private void stop() {
        getAutoAttendanceThread().start(new Runnable() {
            @Override
            public void run() {
                mIsRunning = false;
                Map<Long, AutoAttendanceModule> moduleMap = AutoAttendanceDataManager.getInstance().getAllAutoAttendanceModule();
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("manager stop module size=", Integer.toString(moduleMap.size())));

                for (AutoAttendanceModule module : moduleMap.values()) {
                    if (module != null) {
                        module.stop();
                    }
                }
            }
        });
    }

    /**
     * Stops every module, then removes popup windows and all stored modules. mLastReportMs is
     * reset on the calling thread, so the next Bluetooth report reads the persisted time again
     * instead of the in-memory one.
     */
    public void clear() {
        mLastReportMs = 0L;

        getAutoAttendanceThread().start(new Runnable() {
            @Override
            public void run() {
                RuntimeTrace.trace("attendance", TAG, "manager clear");
                mIsRunning = false;
                Map<Long, AutoAttendanceModule> moduleMap = AutoAttendanceDataManager.getInstance().getAllAutoAttendanceModule();
                for (AutoAttendanceModule module : moduleMap.values()) {
                    if (module != null) {
                        module.stop();
                    }
                }
                DakaPopupWindowUtil.getInstance().clearPopupWindow();
                AutoAttendanceDataManager.getInstance().clearAllAutoAttendanceModule();
            }
        });
    }

    /**
     * Stores a pushed check-in plan as a module and starts it only while the manager is running;
     * otherwise the module waits for the next start. A null push is ignored.
     */
    public void add(final OACheckInPushObject pushObject) {
        if (pushObject == null) {
            return;
        }

        // The Wi-Fi scan request is made on the calling thread, before the runnable is queued.
        requestWifiScan();

        getAutoAttendanceThread().start(new Runnable() {
            @Override
            public void run() {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("add:",
                        String.valueOf(pushObject.mPlanId)));

                // A null module means the data manager produced nothing for this push, so nothing
                // is started.
                AutoAttendanceModule module = AutoAttendanceDataManager.getInstance().saveOACheckInPushObjectFromPush(pushObject);
                if (module != null) {
                    long currentTime = LauncherUtil.getCurrentTime();
                    RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("mIsRunning:",
                            String.valueOf(mIsRunning), "; currentTime:", String.valueOf(currentTime), "; startDate:",
                            String.valueOf(pushObject.mStartDate), "; endDate:", String.valueOf(pushObject.mEndDate)));

                    if (mIsRunning) {
                        module.start();
                    }
                }
            }
        });
    }

    /**
     * Returns null when no start time was recorded for the plan.
     */
    public Long getPlanIdStartTime(long planId) {
        return mPlanIdStartTimeMap.get(planId);
    }

    public void setPlanIdStartTime(long planId, long startTime) {
        mPlanIdStartTimeMap.put(planId, startTime);
    }

    public Long removePlanIdStartTime(long planId) {
        return mPlanIdStartTimeMap.remove(planId);
    }

    /**
     * Computes the id as the MD5 of the MD5 of the device utdid and then reuses the cached value;
     * it is computed again only while the cached value is empty.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            UTUtdid instance = UTUtdid.instance(ServiceRegistry.getInstance().getContext());
            String utdid = instance.getValue();
            mDeviceId = Base.md5(Base.md5(utdid));
        }
        return mDeviceId;
    }

    /**
     * Returns the shared thread artifact after registering the TAG group with a concurrency of 1
     * and normal priority, which the start, stop, clear and add runnables share.
     */
    private Thread getAutoAttendanceThread() {
        Thread autoAttendanceThread = (Thread) Doraemon.getArtifact("THREAD");
        autoAttendanceThread.addThread2Group(TAG);
        autoAttendanceThread.setGroupConcurrents(1);
        autoAttendanceThread.setPriority(Priority.NORMAL);
        return autoAttendanceThread;
    }

    public long getLastBackgroundBootTime() {
        return mLastBackgroundBootTime;
    }

    /**
     * Ties the manager to the app lifecycle. Entering the foreground starts modules when the user
     * is logged in and schedules a server fetch. Entering the background records the time and
     * stops modules.
     */
    public void registerAppStateListener() {
        RuntimeTrace.trace("attendance", TAG, "registerAppStateListener");
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        lifecycleMonitor.registerAppStateListener(new APPStateListener() {

            @Override
            public void onEnterForeground() {
                // Reset to 0 so getLastBackgroundBootTime shows no background period while in the
                // foreground.
                mLastBackgroundBootTime = 0L;
                RuntimeTrace.trace("attendance", TAG, "onEnterForeground");
                if (AuthService.getInstance().isLogin()) {

                    RuntimeTrace.trace("attendance", TAG, "onEnterForeground login success.");
                    AutoAttendanceManager.getInstance().start();
                    reportBluetoothState();
                } else {
                    RuntimeTrace.trace("attendance", TAG, "onEnterForeground login failure.");
                }

                // The fetch is scheduled whether or not the user is logged in. After 10 seconds
                // the main thread hands it to an async thread, and fetchOACheckInTaskFromServer
                // then applies its own switch, daily and corp id checks.
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Thread thread = ThreadManager.getAsyncThread("fetchOACheckInTask");
                        thread.start(new Runnable() {
                            @Override
                            public void run() {
                                AutoAttendanceManager.getInstance().fetchOACheckInTaskFromServer();
                            }
                        });
                    }
                }, FETCH_OA_CHECK_IN_DATA_DELAY_MILLIS);
            }

            @Override
            public void onEnterBackground() {
                // elapsedRealtime keeps counting during deep sleep and does not change when the
                // wall clock is changed.
                mLastBackgroundBootTime = SystemClock.elapsedRealtime();
                RuntimeTrace.trace("attendance", TAG, "onEnterBackground");
                stop();
            }
        });
    }

    /**
     * Sends at most one tracking event per calendar day by comparing the year, month and day of
     * the last report with today's in the device time zone. For example, a report stored at 09:00
     * today blocks another one today, while a report stored at 23:59 yesterday lets one go out
     * now. When KaoQinManager reports no devices, nothing is sent and the stored time is not
     * updated.
     */
    private void reportBluetoothState() {
        // Loads the persisted time lazily; a stored value of 0 leaves needReport true.
        if (mLastReportMs == 0) {
            mLastReportMs = KeyValueStore.getLong(KEY_LAST_REPORT_BLUETOOTH_STATE_TIME_MS, 0L);
        }

        // 避免一天多次上报，一天只上报一次
        boolean needReport = true;
        Calendar currentCalendar = null;
        if (mLastReportMs > 0) {
            currentCalendar = Calendar.getInstance();
            int year = currentCalendar.get(Calendar.YEAR);
            int month = currentCalendar.get(Calendar.MONTH);
            int dayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);

            // The same Calendar instance is reused: today's fields are read first, then it is
            // moved to the last report time.
            currentCalendar.setTimeInMillis(mLastReportMs);
            int year0 = currentCalendar.get(Calendar.YEAR);
            int month0 = currentCalendar.get(Calendar.MONTH);
            int dayOfMonth0 = currentCalendar.get(Calendar.DAY_OF_MONTH);
            if (year == year0 && month == month0 && dayOfMonth == dayOfMonth0) {
                needReport = false;
            }
        }

        if (!needReport) {
            return;
        }

        int deviceCount = KaoQinManager.getInstance().getDeviceCount();
        if (deviceCount <= 0) {
            return;
        }

        List<DeviceModelBean> devices = KaoQinManager.getInstance().findDevices();

        Map<String, String> args = new HashMap<String, String>();
        // Each flag is Y or N: b1 comes from LightBeaconManager.checkAvailability, b3 from
        // BleUtils.hasPermissions and b4 from DeviceCapability.isSupported.
        args.put("b1", LightBeaconManager.checkAvailability() ? "Y" : "N");
        // 蓝牙是否开启
        args.put("b2", BleUtils.isEnableBluetooth() ? "Y" : "N");
        args.put("b3", BleUtils.hasPermissions() ? "Y" : "N");
        args.put("b4", !DeviceCapability.isSupported() ? "N" : "Y");

        // 搜索到的设备个数
        args.put("s1", String.valueOf(devices == null ? 0 : devices.size()));

        // The device count reported by KaoQinManager, as distinct from the number of found devices
        // in s1.
        args.put("s2", String.valueOf(deviceCount));

        // 上报埋点
        TrackerManager.getInstance().ctrlClicked(null, "oa_cloud_bt_state", args);

        // Stored both in memory and in the key-value store only after the event is sent, and this
        // stored time blocks further reports for the rest of the day.
        mLastReportMs = System.currentTimeMillis();
        KeyValueStore.putLong(KEY_LAST_REPORT_BLUETOOTH_STATE_TIME_MS, mLastReportMs);
    }

    /**
     * Any error, including one from the system service lookup, is only traced, so a failed scan
     * never stops add.
     */
    private void requestWifiScan() {
        try {
            WifiManager wifiManager = (WifiManager) ServiceRegistry.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.startScan();
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG, "requestWifiScan err. " + CommonUtils.getStackMsg(e));
        }
    }

    /**
     * Requests fast check-in schedules for the user's corps at most once per day. Both success and
     * failure mark today's request as done, so a failed call is not retried until the next day. On
     * success, the push objects of enabled corps and the ids of disabled corps go to the data
     * manager, then tryStart starts modules if the manager is running.
     */
    public void fetchOACheckInTaskFromServer() {
    	if (FCSwitchManager.INSTANCE.isOpened()) {
    		RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("AutoAttendanceManager.fetchOACheckInTaskFromServer: New fast checkin is opened, return!"));
    		return;
    	}

        if (AutoAttendanceDataManager.getInstance().isTodayRequestAlready()) {
            RuntimeTrace.trace("attendance", TAG, "fetchOACheckInTaskFromServer today is already request.");
            return;
        }

        List<String> corpIds = getUserFastCheckInCorpIdList();
        if (corpIds.isEmpty()) {
            RuntimeTrace.trace("attendance", TAG, "fetchOACheckInTaskFromServer corpId isEmpty.");
            return;
        }

        RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("fetchOACheckInTaskFromServer corpIds:", corpIds.toString()));
        OAUploadServiceImpl.getInstance().listFastCheckSchedule(corpIds, new DataCallback<List<OAFastCheckScheduleContext>>() {
            @Override
            public void onDataReceived(List<OAFastCheckScheduleContext> oaFastCheckScheduleContexts) {
                AutoAttendanceDataManager.getInstance().saveTodayRequestState();
                RuntimeTrace.trace("attendance", TAG, "fetchOACheckInTaskFromServer onDataReceived:");

                // A null list still counts as today's request, but nothing is stored.
                if (oaFastCheckScheduleContexts != null) {
                    List<OAFastCheckScheduleContextObject> enableObjectList = new ArrayList<OAFastCheckScheduleContextObject>();
                    // enableObjectList is filled as an output parameter, while the return value
                    // holds the disabled corp ids.
                    List<String> disableCorpIds = filterOAFastCheckScheduleContext(oaFastCheckScheduleContexts, enableObjectList);

                    List<OACheckInPushObject> checkInPushObjects = addUpEnableFastCheckInObjects(enableObjectList);
                    AutoAttendanceDataManager.getInstance().saveOACheckInPushObjectListFromFetch(checkInPushObjects, disableCorpIds);

                    tryStart();
                }
            }

            @Override
            public void onException(String code, String reason) {
                AutoAttendanceDataManager.getInstance().saveTodayRequestState();
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.build("fetchOACheckInTaskFromServer onException:", code, ":", reason));
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        });
    }

    /**
     * Builds the corp ids to ask the server about in three passes. It maps each org in the user's
     * profile to a corp id, drops corps on the stored disabled list when the config switch is on,
     * then drops corps that already have an unexpired module. For example, orgs mapping to A, B
     * and C, a disabled list of [B] and an unexpired module for C leave [A]. Duplicate ids are
     * kept, but each removal pass deletes every copy.
     */
    private List<String> getUserFastCheckInCorpIdList() {
        List<String> corpIds = new ArrayList<String>();

        UserProfileManager userProfileManager = UserProfileManager.getInstance();
        UserProfileExtensionObject userProfile = userProfileManager.getUserProfile();
        if (userProfile != null && userProfile.orgEmployees != null && !userProfile.orgEmployees.isEmpty()) {
            for (int i = 0; i < userProfile.orgEmployees.size(); i++) {
                OrgEmployeeExtensionObject employee = userProfile.orgEmployees.get(i);
                if (employee != null) {
                    String corpId = OAInterface.getInterfaceImpl().getCorpIdByOid(employee.orgId);
                    if (!TextUtils.isEmpty(corpId)) {
                        corpIds.add(String.valueOf(corpId));
                    }
                }
            }
        }

        // Defaults to false, so without the switch the disabled list saved by earlier fetches is
        // not applied.
        boolean controlDisable = ContactInterface.getInterfaceImpl().getConfigSwitch("swork_fs_checkin_task_disabled_corp", false);
        if (controlDisable && !corpIds.isEmpty()) {
            List<String> disableCorpIdList = AutoAttendanceDataManager.getInstance().getDisableCorpIdList();
            if (disableCorpIdList != null && !disableCorpIdList.isEmpty()) {
                for (int i = 0; i < disableCorpIdList.size(); i++) {
                    Iterator<String> iterator = corpIds.iterator();
                    while (iterator.hasNext()) {
                        String corpId = iterator.next();
                        if (TextUtils.equals(corpId, disableCorpIdList.get(i))) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        // 已有未过期任务的企业无需再请求
        if (!corpIds.isEmpty()) {
            Map<Long, AutoAttendanceModule> modules = AutoAttendanceDataManager.getInstance().getAllAutoAttendanceModule();
            if (!modules.isEmpty()) {
                for (AutoAttendanceModule module : modules.values()) {
                    OACheckInPushObject obj = module.getOACheckInPushObject();
                    if (obj != null && !obj.isExpire()) {
                        Iterator<String> iterator = corpIds.iterator();
                        while (iterator.hasNext()) {
                            String corpId = iterator.next();
                            if (TextUtils.equals(corpId, obj.mCorpId)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        return corpIds;
    }

    /**
     * Splits server schedules by enableFastCheck; entries the converter turns into null are
     * dropped.
     */
    private List<String> filterOAFastCheckScheduleContext(List<OAFastCheckScheduleContext> schedules,
            List<OAFastCheckScheduleContextObject> enableObjectList) {
        List<String> disableCorpIds = new ArrayList<String>();
        for (int i = 0; i < schedules.size(); i++) {
            OAFastCheckScheduleContextObject item = OAFastCheckScheduleContextObject.fromIDLModel(schedules.get(i));
            if (item != null) {
                if (item.enableFastCheck) {
                    enableObjectList.add(item);
                } else {
                    disableCorpIds.add(item.corpId);
                }
            }
        }

        return disableCorpIds;
    }

    /**
     * Flattens the push objects of every enabled schedule into one list; each pushModelList must
     * be non-null.
     */
    private List<OACheckInPushObject> addUpEnableFastCheckInObjects(List<OAFastCheckScheduleContextObject> enableObjectList) {
        List<OACheckInPushObject> models = new ArrayList<OACheckInPushObject>();
        for (int i = 0; i < enableObjectList.size(); i++) {
            OAFastCheckScheduleContextObject obj = enableObjectList.get(i);
            if (!obj.pushModelList.isEmpty()) {
                models.addAll(obj.pushModelList);
            }
        }

        return models;
    }

    /**
     * Never returns null, because a missing or unparsable string gives an empty map. The map is
     * read from storage on the first call and reused by later calls until saveFastConfig resets
     * it.
     */
    public Map<String, Object> getFastConfig(String key) {
        if (mLocConfig == null) {
            String locConfig = KeyValueStore.getString(ServiceRegistry.getInstance().getContext(), key);
            mLocConfig = AttendanceUtils.parseLocationConfig(locConfig);
            if (mLocConfig == null) {
                mLocConfig = new HashMap<String, Object>(1);
            }
        }

        return mLocConfig;
    }

    /**
     * Persists raw config text and drops the cached map so the next getFastConfig parses it again.
     * An empty key or config is ignored, and a storage exception is only traced.
     */
    public void saveFastConfig(String key, String config) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(config)) {
            return;
        }

        try {
            RuntimeTrace.trace("attendance", TAG, "save fast sw config " + config);

            KeyValueStore.putString(ServiceRegistry.getInstance().getContext(), key, config);
            mLocConfig = null;
        } catch (Exception e) {
            RuntimeTrace.trace("attendance", TAG, "parse fast sw config err "
                    + CommonUtils.getStackMsg(e));
        }
    }
}
