/*
 * Ties Bluetooth beacon check-ins to the server and to the listeners in the app. init builds two
 * device-list holders, and enablePunchEventTouchOff decides which of them feeds
 * DeviceListChangeListener. Each non-empty device list registers one DeviceBeaconReceiver per
 * device with the door-guard interface, and all of them share one DeviceBeaconListener. That
 * listener decides whether each beacon is in range, keeps "serviceId:deviceId" keys in
 * mDeviceCache, and passes enter, exit and scan events to the registered DingAtmListeners. Upload,
 * confirm and report methods send AtmCheckIService RPCs, and server pushes can start a beacon
 * broadcast or a clock-sync broadcast. Until init succeeds, the util fields stay null and most
 * queries return null, 0 or false.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.guardinterface.DeviceModelBeanV2;
import com.alibaba.android.dingtalk.guardinterface.DoorGuardInterface;
import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.BluetoothSyncTSModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoResult;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.CalendarProxy;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckCacheHelper;
import com.alibaba.lightapp.runtime.idl.AtmCheckIService;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothCheckPushModel;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmResp;
import com.alibaba.lightapp.runtime.idl.model.BluetoothCheckResp;
import com.alibaba.lightapp.runtime.idl.model.BluetoothReportRequestV2;
import com.alibaba.lightapp.runtime.idl.model.DingAtmRequestModel;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.laiwang.idl.client.ServiceFactory;
import com.laiwang.protocol.android.LWP;
import com.taobao.dp.DeviceSecuritySDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.service.RssiStrengthStepperManager;
import org.json.JSONArray;

import taurus.AppContextHolder;
import taurus.BeaconBroadcastModel;
import taurus.BeaconRangeListener;
import taurus.BleCheckValuePageModel;
import taurus.BleCounterProtocolV1;
import taurus.BleCounterProtocolV2;
import taurus.BroadcastCallback;
import taurus.ConvertCallback;
import taurus.DataCallback;
import taurus.DeviceBeaconReceiver;
import taurus.DingAtmListener;
import taurus.GpsUtils;
import taurus.LoadCallback;
import taurus.PreferenceUtils;
import taurus.StatisticsTracker;
import taurus.StringUtils;
import taurus.SystemUtils;
import taurus.UiHandler;
import taurus.UserSession;
import taurus.ValueUtils;

/**
 * Singleton reached only through getInstance. Its state lives in instance fields, and both inner
 * classes and the delayed runnables read and write that state.
 */
public class KaoQinManager {

    /**
     * Preference key prefix for the last upload minute stored per corp. For example, corp "c1" is
     * stored under "beacon_time_c1".
     */
    private static final String CORP_BEACON_CHECK_TIME_PREFIX = "beacon_time_";

    private static final String TAG = "KaoQinManager";

    /**
     * 客户端蓝牙打卡方式
     * auto：自动打卡
     * manual：手动打卡
     * homePage：首页打卡
     */
    public static final String BLUETOOTH_WAY_AUTO = "auto";
    public static final String BLUETOOTH_WAY_MANUAL = "manual";
    /**
     * Only MANUAL and AUTO are compared in this class. Any other way, such as HOME_PAGE, is
     * treated as not automatic: the same-minute skip does not apply, and a failed result with a
     * message is shown as a toast.
     */
    public static final String BLUETOOTH_WAY_HOME_PAGE = "homePage";

    /**
     * Both device-list holders stay null when init returns early, so every method that uses them
     * checks for null first.
     */
    private DeviceListUtils mDeviceListUtils;
    private DeviceListUtilsV2 mDeviceListUtilsV2;
    /**
     * Fetched when the field is initialised. The find methods and receiver registration skip their
     * work if it is null.
     */
    private DoorGuardInterface mDoorGuardInterface = DoorGuardInterface.getInterfaceImpl();
    /**
     * Created lazily on the first non-null device list. The same instance then serves as listener
     * for every receiver that is registered.
     */
    private BeaconRangeListener mDeviceBeaconListener;
    /**
     * Guarded by its own monitor. Every dispatch copies it under the lock and iterates the copy,
     * so listeners can register or unregister during a callback.
     */
    private final List<DingAtmListener> mDingAtmListenerList = new ArrayList<DingAtmListener>();
    /**
     * Keys ("serviceId:deviceId") of beacons currently judged in range. It is filled by
     * onEnterRange, emptied by exits, stopped scans and logout, and read by every in-range lookup.
     */
    private final HashSet<String> mDeviceCache = new HashSet<String>();
    /**
     * Keys whose automatic upload last failed with code "408". The next in-range report for such a
     * key fires onEnterRange again, even if the beacon is already cached.
     */
    private final HashSet<String> mBeaconCheckTimeout = new HashSet<String>();
    private final KaoQinStatistic mStatistic = new KaoQinStatistic();
    /**
     * Maps a distance mode sent by the server (for example 10) to the signal strength level that
     * the beacon must reach.
     */
    private final HashMap<Integer, RssiStrengthStepperManager.StrengthLevel> mStrengthDistanceMap = new HashMap<Integer, RssiStrengthStepperManager.StrengthLevel>();
    /**
     * Service ids for which out-of-range is judged by strength level instead of raw distance. 196
     * is always present after init.
     */
    private final HashSet<Integer> mSupportStrengthMeasureDeviceList = new HashSet<Integer>();
    /**
     * Receivers registered for the previous device list. They are kept so they can be unregistered
     * before a new list is registered.
     */
    private List<DeviceBeaconReceiver> mReceivers;
    /**
     * elapsedRealtime when scanning last started. It is 0 before any scan, so the "tt" timing
     * traces then show the time since boot.
     */
    private long mStartScanTime;
    /**
     * Offset subtracted from userCheckTime before dividing by 1000, so checkTimeSeconds counts
     * seconds from this base instead of from the epoch.
     */
    private static final long TIMESTAMP_2019 = 1546272000000L;
    // 延迟统计蓝牙打卡的进入的时间
    private static final int DELAY_STATISTIC_BLUETOOTH_SCAN_EVENT_TIME = 3 * 1000;
    // 蓝牙广播的 service uuid
    private static final String SERVICE_UUID = "0000fe3c-0000-1000-8000-00805f9b34fb";
    // 上一次统计蓝牙扫描事件的时间
    private long mLastStatisticTime;

    /**
     * Private so that the only instance is the one in InstanceHolder.
     */
    private KaoQinManager() {

    }

    /**
     * The holder class is loaded on the first call, and JVM class initialisation creates the
     * instance exactly once, even when several threads call this at the same time.
     */
    public static KaoQinManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns without building anything when beacons are unavailable, which leaves the utils null.
     * The change listener is attached before the utils' init calls, so any list they report from
     * then on reaches DeviceListChangeListener.
     */
    public void init() {
        boolean isAvailable = LightBeaconManager.checkAvailability();
        if (!isAvailable) {
            return;
        }
        this.mDeviceListUtils = new DeviceListUtils();
        this.mDeviceListUtilsV2 = new DeviceListUtilsV2();

        refreshDeviceListChangeListener();

        mDeviceListUtils.init();
        mDeviceListUtilsV2.init();

        // Distance and measurement config are read once here. Later config changes take effect
        // only on another init.
        initDistanceConfig();
        initMeasureListConfig();

        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] init");

        // Calling getInstance only makes the view singleton get created now, ahead of first use.
        KaoQinViewImpl.getInstance();
    }

    /**
     * 初始化远程距离配置
     */
    private void initDistanceConfig() {
        // Parses a JSON array of ints. The value at index i becomes a key mapped to
        // StrengthLevel.values()[i]. Any failure, including an array longer than the enum, clears
        // the map, and the finally block then installs the defaults.
        String ret = BeaconConfig.getDistanceConfig();
        try {
            if (!TextUtils.isEmpty(ret)) {
                RuntimeTrace.trace("Beacon", TAG, "remote distance config: "+ ret);

                JSONArray array = new JSONArray(ret);
                for (int idx = 0; idx < array.length(); idx++) {
                    // Example: "[20,60]" gives 20 mapped to values()[0] and 60 mapped to
                    // values()[1]. A repeated int keeps the later index's level.
                    mStrengthDistanceMap.put(array.getInt(idx), RssiStrengthStepperManager.StrengthLevel.values()[idx]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Clearing drops a partly filled map, so remote and default entries are never mixed.
            mStrengthDistanceMap.clear();
        } finally {
            // Also runs when the config string is empty or yields no entries.
            if (mStrengthDistanceMap.isEmpty()) {
                // 默认距离配置
                mStrengthDistanceMap.put(10, RssiStrengthStepperManager.StrengthLevel.STRONG);
                mStrengthDistanceMap.put(50, RssiStrengthStepperManager.StrengthLevel.MEDIUM);
                mStrengthDistanceMap.put(400, RssiStrengthStepperManager.StrengthLevel.LOW);
                mStrengthDistanceMap.put(500, RssiStrengthStepperManager.StrengthLevel.WEAK);

                RuntimeTrace.trace("Beacon", TAG, "use default distance config");
            }
        }
    }

    /**
     * Parses a JSON int array of service ids into mSupportStrengthMeasureDeviceList. A parse
     * failure drops everything read so far, but 196 is still added afterwards.
     */
    private void initMeasureListConfig() {
        String ret = BeaconConfig.getStrengthMeasureDeviceList();
        RuntimeTrace.trace("Beacon", TAG, "init measure list config: " + ret);
        try {
            if (!TextUtils.isEmpty(ret)) {
                JSONArray array = new JSONArray(ret);
                for (int idx = 0; idx < array.length(); idx++) {
                    mSupportStrengthMeasureDeviceList.add(array.getInt(idx));
                }
            }
        } catch (Throwable e) {
            mSupportStrengthMeasureDeviceList.clear();
        }

        // serviceId 196 始终支持强度测量
        if (!mSupportStrengthMeasureDeviceList.contains(196)) {
            mSupportStrengthMeasureDeviceList.add(196);
        }
    }

    /**
     * Exactly one holder gets a DeviceListChangeListener and the other's is set to null, so only
     * one source drives receiver registration. Because onLogin calls this again, a change of the
     * touch-off flag takes effect at the next login.
     */
    private void refreshDeviceListChangeListener() {
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                mDeviceListUtilsV2.setOnDeviceListChangeListener(new DeviceListChangeListener());
            }
            if (mDeviceListUtils != null) {
                mDeviceListUtils.setOnDeviceListChangeListener(null);
            }
        } else {
            if (mDeviceListUtilsV2 != null) {
                mDeviceListUtilsV2.setOnDeviceListChangeListener(null);
            }
            if (mDeviceListUtils != null) {
                mDeviceListUtils.setOnDeviceListChangeListener(new DeviceListChangeListener());
            }
        }
        RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] refreshDeviceListChangeListener enablePunchEventTouchOff=", enableTouchOff));
    }

    /**
     * The listener is rewired before the holders' onLogin, so lists produced for the new session
     * go to the holder matching the current flag.
     */
    public void onLogin() {
        refreshDeviceListChangeListener();

        if (mDeviceListUtils != null) {
            mDeviceListUtils.onLogin();
        }
        if (mDeviceListUtilsV2 != null) {
            mDeviceListUtilsV2.onLogin();
        }
    }

    /**
     * Clears the in-range and timeout sets so no beacon carries over to the next user. The popup
     * is dismissed through UiHandler rather than on the calling thread.
     */
    public void onLogout() {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.onLogout();
        }
        if (mDeviceListUtilsV2 != null) {
            mDeviceListUtilsV2.onLogout();
        }
        mDeviceCache.clear();
        mBeaconCheckTimeout.clear();

        UiHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                KaoQinViewImpl.getInstance().dismissPopWindow();
            }
        });
    }

    /**
     * Raw byte pushes go only to the first holder. The list overload below goes only to
     * DeviceListUtilsV2.
     */
    public void onReceivePush(byte[] data) {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.onReceivePush(data);
        }
    }

    public void onReceivePush(List<DingAtmInfoResult> data) {
        if (mDeviceListUtilsV2 != null) {
            mDeviceListUtilsV2.onReceivePush(data);
        }
    }

    /**
     * Does nothing before init.
     */
    public void requestPunchAtmList() {
        if (mDeviceListUtilsV2 != null) {
            mDeviceListUtilsV2.requestPunchAtmList(false);
        }
    }

    /**
     * Null listeners are ignored. The list does not prevent duplicates, so a listener added twice
     * receives every event twice.
     */
    public void registerDingAtmListener(DingAtmListener listener) {
        if (listener != null) {
            synchronized (mDingAtmListenerList) {
                mDingAtmListenerList.add(listener);
            }
        }
    }

    /**
     * List.remove removes only one occurrence of a listener that was added twice.
     */
    public void unregisterDingAtmListener(DingAtmListener listener) {
        if (listener != null) {
            synchronized (mDingAtmListenerList) {
                mDingAtmListenerList.remove(listener);
            }
        }
    }

    public void forceUpdateDeviceList() {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.forceUpdateDeviceList();
        }
    }

    /**
     * Calls made with fromInit false always request the list. Calls from init request it only when
     * BeaconConfig allows plugin updates.
     */
    public void forceUpdatePunchDeviceList(boolean fromInit) {
        if (mDeviceListUtilsV2 != null) {
            if (!fromInit || BeaconConfig.isEnablePluginUpdatePunchEventDevices()) {
                mDeviceListUtilsV2.requestPunchAtmList(false);
            }
        }
    }

    /**
     * Reads only the holder chosen by the touch-off flag. If that holder is null, the result is 0
     * without trying the other one.
     */
    public int getDeviceCount() {
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                return mDeviceListUtilsV2.getDeviceCount();
            }
        } else {
            if (mDeviceListUtils != null) {
                return mDeviceListUtils.getDeviceCount();
            }
        }
        return 0;
    }

    /**
     * Same source choice and null fallback as getDeviceCount, filtered by corpId inside the chosen
     * holder.
     */
    public int getDeviceCountByCorpId(String corpId) {
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                return mDeviceListUtilsV2.getDeviceCountByCorpId(corpId);
            }
        } else {
            if (mDeviceListUtils != null) {
                return mDeviceListUtils.getDeviceCountByCorpId(corpId);
            }
        }
        return 0;
    }

    /**
     * Before init, the caller still gets a callback: an exception with code "-1".
     */
    public void forceUpdateDeviceList(String source, String requestUrl, String requestContent, final Callback<Void> callback) {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.forceUpdateDeviceList(source, requestUrl,
                    requestContent, callback);
        } else {
            CallbackUtils.onException(callback, "-1", "deviceListUtil is uninitialized");
        }
    }

    /**
     * 获取某个cropId上一次上传蓝牙打卡信号的时间
     *
     * @param corpId 当前主动打卡的cropId
     */
    private long getLastBeaconCheckMinuteTime(String corpId) {
        // Returns 0 for an empty corpId or when nothing is stored. Because 0 is never compared as
        // a match, such corps are never skipped as same-minute uploads.
        if (TextUtils.isEmpty(corpId)) {
            return 0;
        }
        String key = CORP_BEACON_CHECK_TIME_PREFIX + corpId;
        return PreferenceUtils.getLong(key, 0L);
    }

    /**
     * 设置某个cropId上一次上传蓝牙打卡信号的时间
     *
     * @param corpId 当前主动打卡的cropId
     */
    private void setLastBeaconCheckMinuteTime(String corpId, long time) {
        // An empty corpId writes nothing. Storing 0 is how a failed upload releases the current
        // minute.
        if (TextUtils.isEmpty(corpId)) {
            return;
        }
        String key = CORP_BEACON_CHECK_TIME_PREFIX + corpId;
        PreferenceUtils.putLong(key, time);
    }

    /**
     * Builds "devServiceId:devId", for example 3 and 1001 give "3:1001". The overload below uses
     * the same format, so keys from a DingAtmInfoModel and a DeviceModelBean match in
     * mDeviceCache.
     */
    private String getDeviceModelBeanKey(DingAtmInfoModel model) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(model.devServiceId).append(":").append(model.devId);
        return sb.toString();

    }

    private String getDeviceModelBeanKey(DeviceModelBean bean) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append(bean.serviceId).append(":").append(bean.deviceId);
        return sb.toString();

    }

    /**
     * Truncates to the start of the minute in the calendar's time zone. For example, 09:30:45.678
     * becomes 09:30:00.000, so two times in the same minute compare equal.
     */
    private long getMinuteTime(long time) {
        java.util.Calendar calendar = CalendarProxy.getCalendar();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 上传蓝牙信息
     */
    public void uploadBeacon(DeviceModelBean model) {
        // Shorthand for an automatic upload with no result listener.
        uploadBeacon(model, BLUETOOTH_WAY_AUTO);
    }

    /**
     * 上传蓝牙信息（自动打卡、手动打卡）
     */
    public void uploadBeacon(DeviceModelBean model, String blueToothWay) {
        uploadBeacon(model, blueToothWay, null);
    }

    /**
     * 上传蓝牙信息（自动打卡、手动打卡）
     */
    public void uploadBeacon(DeviceModelBean model, String blueToothWay, final DataCallback<Boolean> listener) {
        // Checks run in order: the model, the manual-way switch, the BleCheckCacheHelper gate,
        // then the same-minute limit. Only then is the full uploadBeacon called with no source,
        // plan or data. Early returns never call the listener. On success the listener receives
        // data.success, and on failure it receives the code and reason.
        if (model == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] uploadBeacon fail, model null");
            return;
        }

        // When manual check is switched off, a manual request is sent as automatic. It then
        // becomes subject to the same-minute limit below.
        if (BLUETOOTH_WAY_MANUAL.equals(blueToothWay) && !BeaconConfig.isEnableBlueToothManualCheck()) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] uploadBeacon fail, isEnableBlueToothManualCheck false");
            blueToothWay = BLUETOOTH_WAY_AUTO;
        }
        // The gate is decided by BleCheckCacheHelper per corp and way. When it refuses, no request
        // is sent.
        if (!BleCheckCacheHelper.getInstance().isEnableBleCheck(model.corpId, blueToothWay)) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] uploadBeacon fail, confirm cancel time is not attach 5 minutes");
            return;
        }

        final String beanKey = getDeviceModelBeanKey(model);
        final boolean disableLimit = BeaconConfig.isDisableBeaconSameMinuteLimit();
        // Example: automatic uploads at 09:00:05 and 09:00:40 for one corp both map to 09:00:00,
        // so the second is dropped. Non-automatic uploads are never dropped here.
        if (!disableLimit) {
            // 同一分钟内自动上传的蓝牙信号只有第一笔有效
            long minuteTime = this.getMinuteTime(currentTimeMillis());
            long lastTime = getLastBeaconCheckMinuteTime(model.corpId);
            if (lastTime != 0 && lastTime == minuteTime && BLUETOOTH_WAY_AUTO.equals(blueToothWay)) {
                RuntimeTrace.trace("Beacon", TAG, StringUtils.concat(new String[]{"[Beacon] [KM] uploadBeacon same minute ignore, ", beanKey}));
                return;
            } else {
                // The minute is stored for every way, so a manual upload at 09:00:10 also blocks
                // an automatic one at 09:00:50 for the same corp.
                setLastBeaconCheckMinuteTime(model.corpId, minuteTime);
            }
        }

        uploadBeacon(model, null, null, blueToothWay, null, null, new DataCallback<BluetoothCheckResp>() {
            @Override
            public void onDataReceived(BluetoothCheckResp data) {
                // Any response clears the timeout mark, even when data.success is false.
                mBeaconCheckTimeout.remove(beanKey);
                if (listener != null) {
                    // A null response is reported to the listener as null, not false.
                    listener.onDataReceived(data == null ? null : data.success);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                //ignore
            }

            @Override
            public void onException(String code, String reason) {
                // Resetting to 0 lets the next automatic upload for this corp go through within
                // the same minute.
                if (!disableLimit) {
                    setLastBeaconCheckMinuteTime(model.corpId, 0);
                }
                // Only code "408" marks the beacon. Other failures leave mBeaconCheckTimeout
                // unchanged.
                if ("408".equals(code)) {
                    mBeaconCheckTimeout.add(beanKey);
                }
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }
        });
    }

    /**
     * 上传蓝牙信息
     */
    public void uploadBeacon(DeviceModelBean model,
                             Integer source,
                             Long planId,
                             String checkWay,
                             final String data,
                             Long checkTime,
                             final DataCallback<BluetoothCheckResp> callback) {
        // Copies the bean into a DingAtmRequestModel, adds protocol fields when supported, and
        // sends bluetoothCheck. Replies flow from rpcCallback to innerCallback, which logs,
        // records stats and may sync time, and then on to the caller's callback. A null model
        // returns without calling the callback.
        if (model == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] uploadBeacon fail, model is null");
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] uploadBeacon source=", source,
                "; devId=", model.deviceId, "; sevId=", model.serviceId, "; major=", model.major, "; minor=", model.minor,
                "; d1=", model.distance, "; d2=", model.momentDistance, "; rssi=", model.rssi, "; tx=", model.txPower, "; checkWay:", checkWay));

        // 构造rpc请求
        final DingAtmRequestModel dingAtmRequest = new DingAtmRequestModel();
        dingAtmRequest.corpId = model.corpId;
        dingAtmRequest.deviceUid = model.deviceUid;
        dingAtmRequest.devServiceId = model.serviceId;
        dingAtmRequest.devId = model.deviceId;
        dingAtmRequest.major = model.major;
        dingAtmRequest.minor = model.minor;
        dingAtmRequest.sourceType = source;
        // Without an explicit checkTime, server time is used, falling back to the device clock as
        // in currentTimeMillis.
        dingAtmRequest.checkTime = checkTime != null ? checkTime : currentTimeMillis();
        dingAtmRequest.planId = planId;
        dingAtmRequest.deviceId = AutoAttendanceManager.getInstance().getDeviceId();
        dingAtmRequest.umidToken = DeviceSecuritySDK.getInstance(AppContextHolder.getInstance().getContext()).getSecurityToken();
        dingAtmRequest.checkWay = checkWay;
        dingAtmRequest.retainData = model.retainData;//设备上传的需要云端处理的数据
        dingAtmRequest.data = data;
        // Protocol version 2 is used only when the bean is a DeviceModelBeanV2, and version 1
        // otherwise. When the interface does not support the counter protocol, both fields stay
        // unset.
        if (DoorGuardInterface.getInterfaceImpl().isSupportBleCounterProtocol()) {
            if (model instanceof DeviceModelBeanV2) {
                DeviceModelBeanV2 modelV2 = (DeviceModelBeanV2) model;
                dingAtmRequest.protocolVersion = 2;
                dingAtmRequest.protocolModel = BleCounterProtocolV2.fromDevice(modelV2).toJson().toString();
            } else {
                dingAtmRequest.protocolVersion = 1;
                dingAtmRequest.protocolModel = BleCounterProtocolV1.fromDevice(model).toJson().toString();
            }
        }
        // start feeds the "ut" time in the traces. "tt" is measured from mStartScanTime instead,
        // so it includes the scanning time before this upload.
        final long start = SystemClock.elapsedRealtime();
        final long deviceId = model.deviceId;
        // Each upload is paired with exactly one mStatistic.finish for the same deviceId, in
        // either the success or the failure branch.
        mStatistic.upload(deviceId);
        final DataCallback<BluetoothCheckResp> innerCallback = new DataCallback<BluetoothCheckResp>() {
            @Override
            public void onDataReceived(BluetoothCheckResp data) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] dingAtmCheck success, new ", ", devId=", dingAtmRequest.devId,
                        ", serId=", dingAtmRequest.devServiceId, ", ut=", (SystemClock.elapsedRealtime() - start),
                        ", tt=", (SystemClock.elapsedRealtime() - mStartScanTime)));
                mStatistic.finish(deviceId);
                KaoQinStatistic.checkSuccess("1");
                // 设备时间和服务端不同步时，需要更新时钟
                if (data != null) {
                    BluetoothSyncTSModel syncTSModel = data.syncTSModel;
                    // needSyncTS must be Boolean true. Null counts as no sync.
                    if (syncTSModel != null && data.needSyncTS != null && data.needSyncTS) {
                        bluetoothSyncTimestamp(syncTSModel);
                    }

                    // A server message is shown only for non-automatic ways with a failed result.
                    // Automatic uploads fail without any toast.
                    if (!BLUETOOTH_WAY_AUTO.equals(checkWay) &&
                            !data.success && !TextUtils.isEmpty(data.message)) {
                        DtToastTool.show(data.message, 0);
                    }
                }
                if (callback != null) {
                    callback.onDataReceived(data);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                if (callback != null) {
                    callback.onProgress(data, progress);
                }
            }

            @Override
            public void onException(String code, String reason) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] dingAtmCheck fail, code=", code, "; msg=", reason, ", new ", ", devId=", dingAtmRequest.devId,
                        ", serId=", dingAtmRequest.devServiceId, ", ut=", (SystemClock.elapsedRealtime() - start),
                        ", tt=", (SystemClock.elapsedRealtime() - mStartScanTime)));
                mStatistic.finish(deviceId);
                KaoQinStatistic.checkFail("1", code, reason);
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        };

        // The identity conversion only adapts the RPC callback type to the DataCallback chain. The
        // response object passes through unchanged.
        ConvertCallback<BluetoothCheckResp, BluetoothCheckResp> rpcCallback = new ConvertCallback<BluetoothCheckResp, BluetoothCheckResp>(innerCallback) {
            @Override
            public BluetoothCheckResp convertDo(BluetoothCheckResp o) {
                return o;
            }
        };

        // 调rpc
        ServiceFactory.get(AtmCheckIService.class).bluetoothCheck(dingAtmRequest, rpcCallback);
    }

    /**
     * 蓝牙打卡确认(根据userId所在是否在范围内)
     */
    public void bluetoothCheckConfirm(final BleCheckConfirmRequest request, final DataCallback<BleCheckConfirmResp> callback) {
        // Sends bluetoothCheckConfirm. A null request returns without calling the callback. Both
        // outcomes record mStatistic.finish keyed by the request's deviceUid before forwarding.
        if (request == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] bluetoothCheckConfirm fail, model is null");
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothCheckConfirm", "; userId=", request.userId, "; corpId=", request.corpId, ", deviceUid=",
                String.valueOf(ValueUtils.longValue(request.deviceUid)), ", checkTime=", String.valueOf(ValueUtils.longValue(request.checkTime))));

        final DataCallback<BleCheckConfirmResp> innerCallback = new DataCallback<BleCheckConfirmResp>() {
            @Override
            public void onDataReceived(BleCheckConfirmResp data) {
                // The traced result is true only for a non-null response whose success is true.
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothCheckConfirm success", ", result=", (data != null && ValueUtils.booleanValue(data.success))));
                mStatistic.finish(ValueUtils.longValue(request.deviceUid));
                if (callback != null) {
                    callback.onDataReceived(data);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
                if (callback != null) {
                    callback.onProgress(data, progress);
                }
            }

            @Override
            public void onException(String code, String reason) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothCheckConfirm fail, code=", code, "; msg=", reason));
                mStatistic.finish(ValueUtils.longValue(request.deviceUid));
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        };

        ConvertCallback<BleCheckConfirmResp, BleCheckConfirmResp> rpcCallback = new ConvertCallback<BleCheckConfirmResp, BleCheckConfirmResp>(innerCallback) {
            @Override
            public BleCheckConfirmResp convertDo(BleCheckConfirmResp o) {
                return o;
            }
        };

        ServiceFactory.get(AtmCheckIService.class).bluetoothCheckConfirm(request, rpcCallback);
    }

    /**
     * 根据devId查找beacon信息
     */
    public DeviceModelBean findDevicesByDeviceUid(long devUid) {
        // Walks all devices found by the door-guard interface and stops at the first one whose
        // deviceUid matches. That device is returned only if its key is in mDeviceCache, otherwise
        // null, even if a later entry has the same uid.
        if (mDoorGuardInterface != null) {
            List<DeviceModelBean> deviceModelBeans = mDoorGuardInterface.getAllFoundDevices();
            if (deviceModelBeans == null || deviceModelBeans.isEmpty()) {
                return null;
            }
            for (DeviceModelBean model : deviceModelBeans) {
                if (model == null) {
                    continue;
                }
                if (model.deviceUid == devUid) {
                    final String beanKey = getDeviceModelBeanKey(model);
                    if (mDeviceCache.contains(beanKey)) {
                        return model;
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 根据corpId查找到范围内已经探测到的所有蓝牙机信息
     */
    public List<DeviceModelBean> findAllDevicesByCorpId(String corpId) {
        // Unlike the other lookups, this result is not filtered by mDeviceCache, so it may include
        // beacons judged out of range.
        if (mDoorGuardInterface != null) {
            return mDoorGuardInterface.findDevicesByCorpId(corpId);
        }
        return null;
    }

    /**
     * 根据安卓返回的全部蓝牙信息查找到范围内的蓝牙机信息
     */
    public List<DingAtmInfoModel> findRangeDevicesByModelBean(List<DeviceModelBean> deviceModelBean) {
        // Returns null, not an empty list, when the input is empty or nothing is in range.
        // Otherwise it may return an empty list when no bean matches a cached device.
        if (deviceModelBean == null || deviceModelBean.isEmpty() || mDeviceCache.isEmpty()) {
            return null;
        }
        List<DingAtmInfoModel> rangeModel = new ArrayList<DingAtmInfoModel>();
        for (DeviceModelBean bean : deviceModelBean) {
            DingAtmInfoModel model = findRangeDeviceByModelBean(bean);
            if (model != null) {
                rangeModel.add(model);
            }
        }

        return rangeModel;
    }

    /**
     * 根据蓝牙原始model查找蓝牙详细信息
     */
    public DingAtmInfoModel findRangeDeviceByModelBean(DeviceModelBean deviceModelBean) {
        return findRangeDeviceByModelBeanAndBizCode(deviceModelBean, null);
    }

    /**
     * 根据蓝牙原始model查找蓝牙详细信息
     */
    public DingAtmInfoModel findRangeDeviceByModelBeanAndBizCode(DeviceModelBean deviceModelBean, String bizCode) {
        // The touch-off flag picks the source. Only the V2 lookup uses bizCode, and V1 ignores it.
        // The model found is returned only while its key is in mDeviceCache.
        if (deviceModelBean == null) {
            return null;
        }

        if (mDeviceCache.isEmpty()) {
            return null;
        }

        DingAtmInfoModel model = null;
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                model = mDeviceListUtilsV2.getModel(deviceModelBean.serviceId, deviceModelBean.deviceId, bizCode);
            }
        } else {
            if (mDeviceListUtils != null) {
                model = mDeviceListUtils.getModel(deviceModelBean.serviceId, deviceModelBean.deviceId);
            }
        }

        if (model == null) {
            return null;
        }

        final String beanKey = getDeviceModelBeanKey(model);
        if (mDeviceCache.contains(beanKey)) {
            return model;
        }

        return null;
    }

    /**
     * 根据corpId查找蓝牙详细信息（补考组件控制是否展示在范围内）
     */
    public DingAtmInfoModel findDevicesByCorpIdAndBizCode(String corpId, String bizCode) {
        // Returns the first bean of the corp that resolves to an in-range model. If none does, the
        // loop ends with model still null.
        if (TextUtils.isEmpty(corpId)) {
            return null;
        }
        List<DeviceModelBean> deviceModelBeans = null;
        if (mDoorGuardInterface != null) {
            deviceModelBeans = mDoorGuardInterface.findDevicesByCorpId(corpId);
        }
        if (deviceModelBeans == null || deviceModelBeans.isEmpty()) {
            return null;
        }
        DingAtmInfoModel model = null;
        for (DeviceModelBean bean : deviceModelBeans) {
            if (bean == null) {
                continue;
            }
            model = findRangeDeviceByModelBeanAndBizCode(bean, bizCode);
            if (model != null) {
                return model;
            }
        }
        return model;
    }

    /**
     * 根据deviceId和serviceId查找到范围内的蓝牙详细信息
     */
    public DingAtmInfoModel findDevicesByDeviceId(int serviceId, long deviceId) {
        // Looks up by ids only, without the mDeviceCache check, so it returns devices that are out
        // of range too.
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                return mDeviceListUtilsV2.getModel(serviceId, deviceId);
            }
        } else {
            if (mDeviceListUtils != null) {
                return mDeviceListUtils.getModel(serviceId, deviceId);
            }
        }
        return null;
    }

    /**
     * 查找到范围内的蓝牙机信息
     */
    public List<DeviceModelBean> findDevices() {
        // Returns every device the door-guard interface has found, whatever its range state.
        if (mDoorGuardInterface != null) {
            return mDoorGuardInterface.getAllFoundDevices();
        }
        return null;
    }

    /**
     * 查找可以手动打卡的蓝牙机信息
     */
    public List<DeviceModelBean> findDevicesManualWay() {
        // Uses only the first holder, whatever the touch-off flag. A bean is kept only if its
        // corp's way is manual, a model exists for it, and its key is in mDeviceCache. Null beans
        // are skipped by the filter and stay in the result.
        if (mDeviceListUtils == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] null util");
            return null;
        }
        if (!mDeviceListUtils.isEnableManualCheck()) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] findDevicesManualWay is not enable manual check");
            return null;
        }
        List<DeviceModelBean> deviceModelBeans = findDevices();
        if (deviceModelBeans == null) {
            return null;
        }
        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] findDevicesManualWay deviceModelBeans.size" + deviceModelBeans.size());

        // 过滤有效的蓝牙原始model
        List<DeviceModelBean> filterList = new ArrayList<DeviceModelBean>(deviceModelBeans);
        // Filtering works on a copy, so the list returned by findDevices is not modified.
        Iterator<DeviceModelBean> deviceModelBeanIterator = filterList.iterator();
        while (deviceModelBeanIterator.hasNext()) {
            DeviceModelBean aDeviceModelBean = deviceModelBeanIterator.next();
            if (aDeviceModelBean == null) {
                continue;
            }
            String blueToothWay = mDeviceListUtils.getBlueToothWayModel(aDeviceModelBean.corpId);
            if (!BLUETOOTH_WAY_MANUAL.equals(blueToothWay)) {
                deviceModelBeanIterator.remove();
                continue;
            }

            DingAtmInfoModel model = mDeviceListUtils.getModel(aDeviceModelBean.serviceId, aDeviceModelBean.deviceId);
            if (model == null) {
                deviceModelBeanIterator.remove();
                continue;
            }

            // If building the key throws, the bean is kept, because the catch continues without
            // removing it.
            try {
                String key = getDeviceModelBeanKey(aDeviceModelBean);
                if (!mDeviceCache.contains(key)) {
                    deviceModelBeanIterator.remove();
                    continue;
                }
            } catch (Throwable throwable) {
                continue;
            }
        }
        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] findDevicesManualWay result.size:" + filterList.size());
        return filterList;
    }

    /**
     * Same flag-based source choice as getDeviceCount. Returns null when the chosen holder is not
     * set.
     */
    public List<DingAtmInfoModel> getDeviceList() {
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                return mDeviceListUtilsV2.getDeviceList();
            }
        } else {
            if (mDeviceListUtils != null) {
                return mDeviceListUtils.getDeviceList();
            }

        }
        return null;
    }

    /**
     * Builds the key from the info model's devServiceId and devId, which match the bean keys
     * stored on enter.
     */
    public boolean isDeviceInRange(DingAtmInfoModel model) {
        if (model == null) {
            return false;
        }

        final String beanKey = getDeviceModelBeanKey(model);
        return mDeviceCache.contains(beanKey);
    }

    /**
     * 获取当前服务端时间，获取失败时使用系统时间
     */
    private long currentTimeMillis() {
        // LWP.currentServerTime returning 0 or less means no server time is available, so the
        // device clock is used instead.
        long time = LWP.currentServerTime();
        return time <= 0 ? System.currentTimeMillis() : time;
    }

    /**
     * 蓝牙信标广播
     */
    public void receiveBluetoothCheck(final AtmBluetoothCheckPushModel pushModel) {
        // Validates the push, records a tracking event, drops it if already expired, then
        // broadcasts a beacon. Example: expireAt = now + 30000 and userCheckTime = expireAt −
        // 60000 give broadcastExpiredSecond 30 and expireSeconds 60. A null expireAt makes both 0,
        // and a null duration becomes 0.
        if (pushModel == null) {
            return;
        }

        if (!BeaconConfig.isEnableBroadcastAtmBeacon()) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] disable broadcast atm");
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] receive atm push, deviceId:", pushModel.deviceId,
                " atmUserId:", pushModel.atmUserId,
                " check:", pushModel.userCheckTime,
                " serId:", pushModel.devServId,
                " duty:", pushModel.dutyType,
                " expire:", pushModel.expireAt,
                " duration:", pushModel.duration));

        // These six fields are required. dutyType, expireAt and duration may be null.
        if (pushModel.atmUserId == null || pushModel.deviceId == null ||
                pushModel.devServId == null || pushModel.userCheckTime == null ||
                pushModel.major == null || pushModel.minor == null) {
            RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] broadcast fail, receive invalid data, atmUserId:", pushModel.atmUserId));
            return;
        }

        // add track
        Map<String, String> params = new HashMap<String, String>();
        params.put("atmUid", String.valueOf(pushModel.atmUserId));
        params.put("devId", String.valueOf(pushModel.deviceId));
        params.put("serId", String.valueOf(pushModel.devServId));
        params.put("duty", String.valueOf(pushModel.dutyType));
        params.put("checkTime", String.valueOf(pushModel.userCheckTime));
        StatisticsTracker.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_atm_ble_push", params);

        //判断当前时间，如果已超过pushModel的过期时间，则不广播
        long currentTime = currentTimeMillis();
        // The comparison is strict, so a push expiring exactly now is still broadcast.
        if (pushModel.expireAt != null && pushModel.expireAt < currentTime) {
            RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] broadcast fail, atmUserId:", pushModel.atmUserId, " push time expired"));
            return;
        }

        // Whole seconds left until expiry, truncated. For example, 2500 ms left gives 2.
        int broadcastExpiredSecond = pushModel.expireAt == null ? 0 : (int) ((pushModel.expireAt - currentTime) / 1000);

        long duration = pushModel.duration != null ? pushModel.duration : 0;
        // Offset from TIMESTAMP_2019 in milliseconds, converted to seconds at checkTimeSeconds.
        long time = pushModel.userCheckTime - TIMESTAMP_2019;
        BeaconBroadcastModel beaconModel = new BeaconBroadcastModel();
        beaconModel.setUuid(SERVICE_UUID);
        beaconModel.atmUserId = pushModel.atmUserId;
        beaconModel.major = pushModel.major;
        beaconModel.minor = pushModel.minor;
        // The Long device id is narrowed to int for the broadcast model.
        beaconModel.deviceId = pushModel.deviceId.intValue();
        beaconModel.protocolType = 181;
        // Unlike broadcastExpiredSecond, this is measured from userCheckTime, not from the current
        // time.
        beaconModel.expireSeconds = pushModel.expireAt != null ? (int) ((pushModel.expireAt - pushModel.userCheckTime) / 1000) : 0;
        beaconModel.serviceId = pushModel.devServId;
        beaconModel.dutyType = pushModel.dutyType;
        beaconModel.checkTimeSeconds = (int) (time / 1000);

        // The outcome is only traced and counted. Success also sends a tracking event with the
        // same parameters as the receive event.
        DoorGuardInterface.getInterfaceImpl().broadcastBeacon(beaconModel, duration, broadcastExpiredSecond, new BroadcastCallback() {
            public void onSuccess() {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] broadcast fail, atmUserId:", pushModel.atmUserId, " broadcast success"));
                Map<String, String> params = new HashMap<String, String>();
                params.put("atmUid", String.valueOf(pushModel.atmUserId));
                params.put("devId", String.valueOf(pushModel.deviceId));
                params.put("serId", String.valueOf(pushModel.devServId));
                params.put("duty", String.valueOf(pushModel.dutyType));
                params.put("checkTime", String.valueOf(pushModel.userCheckTime));
                StatisticsTracker.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_atm_ble_broadcast_succ", params);
                KaoQinStatistic.broadcastBeaconSuccess();
            }

            public void onFail(int errorCode, String reason) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] broadcast fail, atmUserId:", pushModel.atmUserId,
                        " broadcast fail, code:", errorCode, " msg:", reason));
                KaoQinStatistic.broadcastBeaconFail(String.valueOf(errorCode), reason);
            }
        });
    }

    /**
     * 蓝牙信息上报
     */
    public void bluetoothReport(final BluetoothReportRequestV2 request) {
        // Sends bluetoothReportV2. The outcome is only traced, and the caller gets no result.
        if (request == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] bluetoothReport fail, request is null");
            return;
        }

        final String corpId = request.corpId;
        RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothReport corpId=", corpId));

        LoadCallback<Void> loadCallback = new LoadCallback<Void>() {
            @Override
            public void onLoadSuccess(Void o) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothReport onLoadSuccess corpId=", corpId));
            }

            @Override
            public void onException(String code, String msg, Throwable paramThrowable) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothReport onException corpId=", corpId, "; code=", code, "; msg=", msg));
            }
        };

        ServiceFactory.get(AtmCheckIService.class).bluetoothReportV2(request, loadCallback);
    }

    /**
     * Returns false for an empty corp, before init, or when the touch-off flag is on. It returns
     * true when manual check is disabled. Otherwise it returns true unless the corp's way is
     * manual.
     */
    public boolean isEnableAutoUploadBeacon(String corpId) {
        if (TextUtils.isEmpty(corpId)) {
            return false;
        }

        if (mDeviceListUtils == null) {
            return false;
        }

        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            return false;
        }

        if (!mDeviceListUtils.isEnableManualCheck()) {
            return true;
        }

        String blueToothWay = mDeviceListUtils.getBlueToothWayModel(corpId);
        return !BLUETOOTH_WAY_MANUAL.equals(blueToothWay);
    }

    /**
     * False before init, and otherwise whatever the first holder reports.
     */
    public boolean isOpenBlueToothManualCheck() {
        return mDeviceListUtils != null && mDeviceListUtils.isOpenBlueToothManualCheck();
    }

    /**
     * Null before init.
     */
    public String getBluetoothCheckValuePageUrl() {
        return mDeviceListUtils == null ? null : mDeviceListUtils.getBleCheckValuePageUrl();
    }

    public BleCheckValuePageModel getBluetoothCheckValuePageModel() {
        return mDeviceListUtils == null ? null : mDeviceListUtils.getBleCheckValuePageModel();
    }

    /**
     * Always false when the touch-off flag is off, or before init.
     */
    public boolean isPunchEventDevice(long deviceUid) {
        boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
        if (enableTouchOff) {
            if (mDeviceListUtilsV2 != null) {
                return mDeviceListUtilsV2.isPunchDevice(deviceUid);
            }
        }
        return false;
    }

    /**
     * Skips stale sync requests, then broadcasts a sync beacon with atmUserId 0, dutyType 0 and
     * syncTimestamp set. Example: expireGap 10000 with a request generated 12000 ms ago gives gap
     * 12000, so it is skipped and the gap is recorded. The check is skipped when either value is 0
     * or less.
     */
    public void bluetoothSyncTimestamp(BluetoothSyncTSModel model) {
        if (model == null) {
            return;
        }
        // gap >= expireGap 就不同步时间
        long expireGap = BeaconConfig.getRTCSyncExpirationInterval();
        long generateTimestamp = ValueUtils.longValueOr(model.generateTimestamp, 0L);
        if (expireGap > 0 && generateTimestamp > 0) {
            // Age is measured with SystemUtils.currentTimeMillis, not with the server time used
            // elsewhere in this class.
            long now = SystemUtils.currentTimeMillis();
            long gap = now - generateTimestamp;
            if (gap >= expireGap) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gap", String.valueOf(gap));
                StatisticsTracker.getInstance().customEvent("oa_cloud_swork_client_rtc_sync_gap_record", params);

                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] bluetoothSyncTimestamp return for expired time, time=",
                        model.timestamp, "; generateTimestamp=", generateTimestamp));
                return;
            }
        }

        BeaconBroadcastModel beaconModel = new BeaconBroadcastModel();
        beaconModel.setUuid(SERVICE_UUID);
        beaconModel.atmUserId = 0;
        beaconModel.major = ValueUtils.intValueOr(model.major, 0);
        beaconModel.minor = ValueUtils.intValueOr(model.minor, 0);
        beaconModel.deviceId = ValueUtils.intValueOr(model.devId, 0);
        beaconModel.protocolType = 181;
        beaconModel.expireSeconds = 0;
        beaconModel.serviceId = ValueUtils.intValueOr(model.devServId, 0);
        beaconModel.dutyType = 0;
        // The timestamp is narrowed to int before use, and a missing timestamp becomes 0.
        beaconModel.checkTimeSeconds = ValueUtils.intValueOr(Integer.valueOf((int) ValueUtils.longValue(model.timestamp)), 0);

        beaconModel.syncTimestamp = true;

        // broadcastSeconds is multiplied by 1000 before passing, for example 5 gives 5000. A null
        // value gives 0. No callback is given, so the outcome is not observed.
        int durationSeconds = ValueUtils.intValueOr(model.broadcastSeconds, 0);
        DoorGuardInterface.getInterfaceImpl().broadcastBeacon(beaconModel, durationSeconds * 1000, 0L, null);
    }

    /**
     * DeviceBeaconListener
     */
    class DeviceBeaconListener implements BeaconRangeListener {
        /**
         * Last log time per deviceId, in elapsedRealtime, used to throttle tryLog.
         */
        private HashMap<Long, Long> beaconPefLog = new HashMap<Long, Long>();
        /**
         * Makes onStartScan and onStopScan idempotent: repeated calls in the same state return at
         * once.
         */
        private boolean isStartScan = false;

        private DeviceBeaconListener() {
        }

        /**
         * Returns null for a distance mode missing from the map. The caller then falls back to
         * comparing distances.
         */
        private RssiStrengthStepperManager.StrengthLevel getRequiredStrengthLevel(int distance) {
            return mStrengthDistanceMap.get(distance);
        }

        /**
         * specifiedDistance 0 means never out of range. Mode 400 on a device that supports
         * distance config defers to the door-guard interface. Devices outside the measurement
         * list, or measure type 1, compare distances: for example, 20 against model.distance 25 is
         * out. Otherwise the strength level decides.
         */
        private boolean isOutOfRange(int specifiedDistance, int distanceMode, DeviceModelBean model) {
            if (specifiedDistance == 0) {
                return false;
            }

            boolean isOutOfRange = false;
            // 支持服务端距离配置的设备
            if (distanceMode == 400 && DoorGuardInterface.getInterfaceImpl().isDeviceSupportDistanceConfig(model.serviceId)) {
                isOutOfRange = !DoorGuardInterface.getInterfaceImpl().isDeviceInRange(model);
                if (isOutOfRange) {
                    this.tryLog(model);
                }
            }
            // 根据rssi来判断
            else if (!mSupportStrengthMeasureDeviceList.contains(model.serviceId)
                    || DoorGuardInterface.getInterfaceImpl().getBeaconMeasureType() == 1) {
                isOutOfRange = specifiedDistance < model.distance;
            } else {

                RssiStrengthStepperManager.StrengthLevel targetLevel = getRequiredStrengthLevel(distanceMode);
                if (targetLevel != null) {
                    RssiStrengthStepperManager.StrengthLevel ret = RssiStrengthStepperManager.INSTANCE().getRssiStrengthLevel(model.mac, model.rssi, model.smoothRssi, targetLevel);
                    // A level whose getValue() exceeds the target's counts as out of range. For
                    // example, with default config, mode 50 targets MEDIUM.
                    isOutOfRange = (ret.getValue() > targetLevel.getValue());
                    tryLog(model);
                } else {
                    isOutOfRange = specifiedDistance < model.distance;
                }
            }
            return isOutOfRange;
        }

        /**
         * Writes at most one trace per deviceId per threshold: 1000 ms in debug mode and 20000 ms
         * otherwise.
         */
        private void tryLog(DeviceModelBean model) {
            long sysTime = SystemClock.elapsedRealtime();
            Long lastLogTime = beaconPefLog.get(model.deviceId);
            long logThreshold = (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) ? 1000 : 20000;
            if (lastLogTime == null || sysTime - lastLogTime > logThreshold) {
                RuntimeTrace.trace("BeaconCache", TAG, String.format("%s %s %s %s %s ", model.deviceId, model.rssi, model.smoothRssi, model.mac, model.serviceId));
                beaconPefLog.put(model.deviceId, sysTime);
            }
        }

        /**
         * Ignored without a logged-in user or when no model matches the bean in the active holder.
         * Out-of-range reports schedule a delayed exit. In-range reports cancel that exit, cache
         * the key, fire onEnterRange when needed, and always fire onRangeChange. mStatistic.enter
         * runs for both kinds of report.
         */
        public void onEnterRange(boolean isNew, final DeviceModelBean deviceModelBean) {
            if (UserSession.getInstance().getUserId() <= 0) {
                return;
            }

            if (deviceModelBean == null) {
                return;
            }

            DingAtmInfoModel model = null;
            boolean enableTouchOff = SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff();
            if (enableTouchOff) {
                if (mDeviceListUtilsV2 != null) {
                    model = mDeviceListUtilsV2.getModel(deviceModelBean.serviceId, deviceModelBean.deviceId);
                }
            } else {
                if (mDeviceListUtils != null) {
                    model = mDeviceListUtils.getModel(deviceModelBean.serviceId, deviceModelBean.deviceId);
                }
            }
            if (model == null) {
                return;
            }

            final String beanKey = getDeviceModelBeanKey(deviceModelBean);
            // beacon是否已经是enter状态
            boolean beaconAlreadyEnter = mDeviceCache.contains(beanKey);

            if (isNew) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KM] found new device, key=", beanKey,
                        "; st=", (SystemClock.elapsedRealtime() - mStartScanTime)));
            }
            mStatistic.enter(deviceModelBean.serviceId, deviceModelBean.deviceId);

            // Uses distance and distanceMode from the server model. A null distanceMode becomes 0,
            // which falls through to the later branches.
            if (isOutOfRange(model.distance, ValueUtils.intValueOr(model.distanceMode, 0), deviceModelBean)) {

                // Only one pending exit per key. Repeated out-of-range reports at 0 s, 1 s and 2 s
                // do not push the deadline back, so the exit fires at 3 s unless an in-range
                // report comes first.
                if (!mEnterRangeRunnableMap.containsKey(beanKey)) {
                    // 超出范围时推入runnable，3秒后仍未重新进入则判定为离开范围
                    Runnable enterRangeRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Proceeds only if its map entry is still there. An in-range report
                            // removes the entry and cancels the callback.
                            Runnable runnable = mEnterRangeRunnableMap.remove(beanKey);
                            if(runnable == null) {
                                return;
                            }

                            RuntimeTrace.trace("Beacon", TAG, StringUtils.concat(new String[]{"[Beacon] [KM] beacon exist,", beanKey}));


                            // Removes the key and notifies onExitRange, even if the key was never
                            // cached.
                            mDeviceCache.remove(beanKey);
                            List<DingAtmListener> listenerList = null;
                            synchronized (mDingAtmListenerList) {
                                if (mDingAtmListenerList.size() > 0) {
                                    listenerList = new ArrayList<DingAtmListener>(mDingAtmListenerList.size());
                                    listenerList.addAll(mDingAtmListenerList);
                                }
                            }
                            if (listenerList != null && listenerList.size() > 0) {
                                for (DingAtmListener listener : listenerList) {
                                    listener.onExitRange(deviceModelBean);
                                }
                            }
                        }

                    };

                    mEnterRangeRunnableMap.put(beanKey, enterRangeRunnable);
                    UiHandler.getHandler().postDelayed(enterRangeRunnable, 3000);
                }
                // 超出范围，不触发enter
                return;
            }

            // 可以onEnter了，直接干掉刚才投放的进入范围runnable
            Runnable oldRunnable = mEnterRangeRunnableMap.remove(beanKey);
            // removeCallbacks stops the delayed exit, and removing the map entry lets the next
            // out-of-range report schedule a new one.
            if (oldRunnable != null) {
                UiHandler.getHandler().removeCallbacks(oldRunnable);
            }

            // False only for a repeat report of a beacon already cached. For example, isNew true
            // always fires, and isNew false with the key not cached fires too.
            boolean isPerformEnter = !(!isNew && beaconAlreadyEnter);
            if (!beaconAlreadyEnter) {
                RuntimeTrace.trace("Beacon", TAG, StringUtils.concat(new String[]{"[Beacon] [KM] beacon enter, key=", beanKey}));
                mDeviceCache.add(beanKey);
            }

            // A beacon whose last upload failed with code "408" fires onEnterRange once more, and
            // the mark is consumed.
            if (!isPerformEnter && mBeaconCheckTimeout.contains(beanKey)) {
                mBeaconCheckTimeout.remove(beanKey);
                RuntimeTrace.trace("Beacon", TAG, StringUtils.concat(new String[]{"[Beacon] [KM] beacon enter beacon atm check timeout, key=", beanKey}));
                isPerformEnter = true;
            }

            List<DingAtmListener> listenerList = null;
            synchronized (mDingAtmListenerList) {
                if (mDingAtmListenerList.size() > 0) {
                    listenerList = new ArrayList<DingAtmListener>(mDingAtmListenerList.size());
                    listenerList.addAll(mDingAtmListenerList);
                }
            }
            if (listenerList != null && listenerList.size() > 0) {
                if (isPerformEnter) {
                    for (DingAtmListener listener : listenerList) {
                        listener.onEnterRange(deviceModelBean, model);
                    }
                }

                // Range changes are sent on every in-range report, even when onEnterRange is
                // suppressed.
                for (DingAtmListener listener : listenerList) {
                    listener.onRangeChange(deviceModelBean, model);
                }
            }
        }

        /**
         * Called by the scanning side when a beacon leaves. It does not run the distance checks
         * used by onEnterRange.
         */
        public void onExitRange(final DeviceModelBean deviceModelBean) {
            final String beanKey = getDeviceModelBeanKey(deviceModelBean);
            RuntimeTrace.trace("Beacon", TAG, StringUtils.concat(new String[]{"[Beacon] [KM] beacon onExitRange,", beanKey}));

            // 先加入缓存再移除，保证每次都会通知离开范围
            mDeviceCache.add(beanKey);
            // Adding first makes remove always return true, so listeners are told about the exit
            // even when the key was not cached.
            if (mDeviceCache.remove(beanKey)) {
                List<DingAtmListener> listenerList = null;
                synchronized (mDingAtmListenerList) {
                    if (mDingAtmListenerList.size() > 0) {
                        listenerList = new ArrayList<DingAtmListener>(mDingAtmListenerList.size());
                        listenerList.addAll(mDingAtmListenerList);
                    }
                }
                if (listenerList != null && listenerList.size() > 0) {
                    for (DingAtmListener listener : listenerList) {
                        listener.onExitRange(deviceModelBean);
                    }
                }
            }
        }

        /**
         * Records the scan start time, starts statistics, and schedules the scan statistic 3000 ms
         * later. A second call before onStopScan does nothing.
         */
        public void onStartScan() {
            if (isStartScan) {
                return;
            }
            isStartScan = true;
            mStartScanTime = SystemClock.elapsedRealtime();
            mStatistic.start();
            UiHandler.getHandler().postDelayed(mStatisticBluetoothScanEvent, DELAY_STATISTIC_BLUETOOTH_SCAN_EVENT_TIME);
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] beacon start scan");
            List<DingAtmListener> listenerList = null;
            synchronized (mDingAtmListenerList) {
                if (mDingAtmListenerList.size() > 0) {
                    listenerList = new ArrayList<DingAtmListener>(mDingAtmListenerList.size());
                    listenerList.addAll(mDingAtmListenerList);
                }
            }
            if (listenerList != null && listenerList.size() > 0) {
                for (DingAtmListener listener : listenerList) {
                    listener.onStartScan();
                }
            }
        }

        /**
         * Clearing mDeviceCache and the timeout marks means every beacon seen after the next start
         * counts as a fresh enter. The pending scan statistic is cancelled.
         */
        public void onStopScan() {
            if (!isStartScan) {
                return;
            }
            isStartScan = false;
            mStatistic.stop();
            UiHandler.getHandler().removeCallbacks(mStatisticBluetoothScanEvent);
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KM] beacon stop scan");
            mDeviceCache.clear();
            mBeaconCheckTimeout.clear();
            List<DingAtmListener> listenerList = null;
            synchronized (mDingAtmListenerList) {
                if (mDingAtmListenerList.size() > 0) {
                    listenerList = new ArrayList<DingAtmListener>(mDingAtmListenerList.size());
                    listenerList.addAll(mDingAtmListenerList);
                }
            }
            if (listenerList != null && listenerList.size() > 0) {
                for (DingAtmListener listener : listenerList) {
                    listener.onStopScan();
                }
            }
        }
    }

    /**
     * DeviceListChangeListener
     */
    class DeviceListChangeListener implements DeviceListUtils.OnDeviceListChangeListener {

        private DeviceListChangeListener() {
        }

        @Override
        public void onNewDeviceList(List<DingAtmInfoModel> deviceList) {
            // A null list is ignored. Otherwise the previous receivers are unregistered, one
            // receiver per device is registered, and a local broadcast is sent. An empty list
            // therefore leaves no receivers registered, but still sends the broadcast.
            if (deviceList == null) {
                return;
            }
            // 考勤机列表更新后，需要先把之前的listener从doorGuard SDK中注销掉
            if (mReceivers == null) {
                // The first list needs no unregistering, because nothing has been registered yet.
                mReceivers = new CopyOnWriteArrayList<DeviceBeaconReceiver>();
            } else {
                if (mDoorGuardInterface != null) {
                    // The door-guard interface receives a copy, so clearing mReceivers right after
                    // does not affect what it unregisters.
                    mDoorGuardInterface.unregisterDeviceBeaconReceiver(new ArrayList<DeviceBeaconReceiver>(mReceivers));
                }
                mReceivers.clear();
            }

            if (mDeviceBeaconListener == null) {
                mDeviceBeaconListener = new DeviceBeaconListener();
            }
            if (!deviceList.isEmpty()) {
                List<DeviceBeaconReceiver> beaconReceivers = new ArrayList<DeviceBeaconReceiver>();
                for (DingAtmInfoModel model : deviceList) {
                    // Each receiver matches one device by devId, devServiceId and macAddress, and
                    // all of them report to the shared DeviceBeaconListener.
                    beaconReceivers.add(new DeviceBeaconReceiver.Builder().setDeviceId(model.devId).setServiceId(model.devServiceId).setMacAddress(model.macAddress).setListener(mDeviceBeaconListener).build());
                }

                mReceivers.addAll(beaconReceivers);
                if (mDoorGuardInterface != null) {
                    mDoorGuardInterface.registerDeviceBeaconReceiver(beaconReceivers);
                }
            }

            // Sent for every non-null list, including an empty one.
            LocalBroadcastManager.getInstance(Doraemon.getContext()).
                    sendBroadcast(new Intent("action_beacon_update_alarm_state"));
        }

    }

    /**
     * Holds the singleton. Its static field is initialised when getInstance first loads this
     * class.
     */
    static class InstanceHolder {
        public static KaoQinManager instance = new KaoQinManager();

        private InstanceHolder() {
        }
    }
    
    /**
     * Pending delayed-exit runnables keyed by beanKey. An entry exists only while an out-of-range
     * beacon is waiting to be declared gone.
     */
    private Map<String, Runnable> mEnterRangeRunnableMap = new HashMap<String, Runnable>(3);


    // 延迟统计蓝牙打卡扫描时间
    private final Runnable mStatisticBluetoothScanEvent = new Runnable() {

        @Override
        public void run() {
            // Runs 3000 ms after a scan starts. It reports at most once per 60000 ms, and only
            // with devices configured, statistics enabled, and Bluetooth permitted and enabled.
            // mLastStatisticTime 0 means no report has been made yet.
            if (!SystemUtils.isAvailable(AppContextHolder.getInstance().getContext())) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if ((mLastStatisticTime == 0 || (now - mLastStatisticTime) > 60 * 1000)
                    && getDeviceCount() > 0 && BeaconConfig.isEnableBlueScanStatistics()
                    && BleUtils.hasPermissions() && BleUtils.isEnableBluetooth()) {
                mLastStatisticTime = now;
                // 查找到范围内的蓝牙机信息
                List<DeviceModelBean> deviceModelBeans = findDevices();
                // 打点上报扫描到的考勤机列表
                int size = 0;
                DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                // Example: uids 11 and 22 give list "-11-22-". size counts every entry, including
                // null or zero-uid ones that are left out of the list.
                if (deviceModelBeans != null) {
                    sb.append('-');
                    size = deviceModelBeans.size();
                    for (DeviceModelBean aDeviceModelBean : deviceModelBeans) {
                        if(aDeviceModelBean == null || aDeviceModelBean.deviceUid == 0L) {
                            continue;
                        }
                        sb.append(aDeviceModelBean.deviceUid).append("-");
                    }
                }
                // 上报 gps 状态与扫描到的设备
                Map<String, String> params = new HashMap<String, String>();
                // GPS state is sent as "Y" or "N" along with the count and the uid list.
                boolean gpsStatus = GpsUtils.isGpsEnabled();
                params.put("gps", gpsStatus ? "Y" : "N");
                params.put("size", String.valueOf(size));
                params.put("list", sb.toString());

                StatisticsTracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_enter_blue_scan", params);
            }

        }

    };
}
