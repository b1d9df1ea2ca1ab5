/*
 * Runs beacon-based check-in. When the single instance is built, and only if the device supports
 * Bluetooth LE and a cloud setting does not turn the feature off, it fetches the regions to
 * monitor through BeaconDeviceListUtils and hands them to a LightRegionBootstrap, which calls this
 * listener back on region entry and exit. On entering a region it plays a sound, gets a location
 * first if the region needs one, then uploads a check-in with beacon ids, device id and nearby
 * Wi-Fi. A successful upload plays the returned sound, vibrates, sends a local check-in broadcast
 * and reports timing per organization. The bootstrap is shared state guarded by the instance lock.
 */
package com.alibaba.lightapp.runtime.device.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.idl.model.WifiInfoModel;
import com.alibaba.android.dingtalkbase.amap.LocationProxy;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.bluetooth.BeaconScanListener;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.contract.BeaconContract;
import com.alibaba.lightapp.runtime.device.beacon.dataRepo.BeaconStatRepo;
import com.alibaba.lightapp.runtime.idl.ATBeaconIService;
import com.alibaba.lightapp.runtime.idl.model.ATBeaconCheckInModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.device.Base;
import com.alibaba.lightapp.runtime.util.SoundPoolUtil;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;
import com.amap.api.location.AMapLocation;
import com.laiwang.idl.client.ServiceFactory;
import com.ta.utdid2.device.UTUtdid;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.ConfigStore;
import taurus.LocationCallback;
import taurus.LongParser;
import taurus.MainHandler;
import taurus.NumberParser;
import taurus.RpcCallback;
import taurus.ServiceRegistry;
import taurus.StatisticsReporter;
import taurus.StringUtils;
import taurus.ThreadManager;

public class LightBeaconManager implements BeaconScanListener {
    private static final String TAG = "LightBeaconManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LightBeaconManager mInstance;

    /**
     * Also written into the enter and exit traces.
     */
    private boolean mIsBleAvailability = true;

    public static LightBeaconManager getInstance() {
        if (mInstance == null) {
            synchronized (LightBeaconManager.class) {
                if (mInstance == null) {
                    mInstance = new LightBeaconManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Created on the first non-empty region list and reused after that; read and changed only
     * while holding this instance's lock.
     */
    private LightRegionBootstrap mRegionBootstrap;
    /**
     * Stays null when BLE is unavailable or the feature is switched off, which turns
     * getListMonitorBeacon and onLogin into no-ops.
     */
    private BeaconDeviceListUtils mDeviceListUtils;

    private LightBeaconManager() {
        // Both checks run once, when the single instance is built, and are not repeated
        // afterwards.
        mIsBleAvailability = checkAvailability();
        if (mIsBleAvailability) {
            if (!isOldBeaconDisable()) {
                init();
            }
        }
    }

    private void init() {
        // 0. 耗时操作在线程内进行
        mDeviceListUtils = new BeaconDeviceListUtils();
        // The callback must be set before mDeviceListUtils.init below, because init can start a
        // request whose response is delivered to it.
        mDeviceListUtils.setGetBeaconDataCallback(new BeaconContract.DataSource.GetBeaconDataCallback() {
            @Override
            public void listMonitorBeaconCallback(final List<Region> regions) {
                if (regions != null && regions.size() > 0) {
                    // Building or updating the bootstrap happens on a Doraemon pool thread; the
                    // empty-list branch below runs on the thread that delivered the response.
                    com.alibaba.doraemon.threadpool.Thread thread =
                            (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                    thread.start(new Runnable() {
                        @Override
                        public void run() {
                            RuntimeTrace.trace("SW", "listMonitorBeacon",
                                    StringUtils.join(new String[]{"listMonitorBeacon regions size=",
                                            Integer.toString(regions.size())}));
                            // Example: a first list creates the bootstrap; after an empty list has
                            // disabled it, the next list re-enables it with the new regions;
                            // otherwise the new regions are added to those already monitored.
                            synchronized (LightBeaconManager.this) {
                            if (mRegionBootstrap == null) {
                                mRegionBootstrap = new LightRegionBootstrap(LightBeaconManager.getInstance(),
                                        regions);
                            } else {
                                if (mRegionBootstrap.isDisabled()) {
                                    mRegionBootstrap.enable(regions);
                                } else {
                                    mRegionBootstrap.addRegions(regions);
                                }
                            }
                            // The stored flag follows the last response: true after a non-empty
                            // list, false after a null or empty one.
                            ConfigStore.get().putBoolean("beacon_checkin_is_open", true);
                            }
                        }
                    });
                } else {
                    RuntimeTrace.trace("SW", "getListMonitorBeacon",
                            "region is not correct, disable mRegionBootstrap");
                    synchronized (LightBeaconManager.this) {
                        if (mRegionBootstrap != null) {
                            mRegionBootstrap.disable();
                        }
                        ConfigStore.get().putBoolean("beacon_checkin_is_open", false);
                    }
                    RuntimeTrace.trace("SW", null, "getListMonitorBeacon regions is null !!!");
                }
            }
        });
        mDeviceListUtils.init();
        // These checks only report statistics and trace; init goes on either way.
        if (!ThreadManager.isBluetoothEnabled()) {
            // 蓝牙未开启告警
            StatisticsReporter.get().commitCountEvent("SW", "beacon_unsatisfied",
                    "bluetooth_disable", 1.0D);
            RuntimeTrace.trace("SW", null, "LightBeaconManager init, bluetooth disable !!!");
        }

        if (!ThreadManager.isLocationEnabled()) {
            // 位置服务未开启告警
            StatisticsReporter.get().commitCountEvent("SW", "beacon_unsatisfied",
                    "location_disable", 1.0D);
            RuntimeTrace.trace("SW", null, "LightBeaconManager init, location disable !!!");
        }
    }

    /**
     * Asks for the region list again even if one was already received.
     */
    public void getListMonitorBeacon() {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.forceRequestOldBeaconDeviceList();
        }
    }

    public void onLogin() {
        if (mDeviceListUtils != null) {
            mDeviceListUtils.onLogin();
        }
    }

    /**
     * Synchronized on the same lock the region callbacks take, so it cannot interleave with
     * creating or re-enabling the bootstrap.
     */
    public synchronized void disable() {
        if (mRegionBootstrap != null) {
            mRegionBootstrap.disable();
        }
    }

    @Override
    public void onBeaconRangeChange(List<Beacon> list) {
        // do nothing
    }

    @Override
    public void didEnterRegion(final Region region) {
       // With the settings flag off an entry is ignored entirely: no sound, trace or upload.
       if (!ServiceRegistry.get().getSettings().isEnabled()) {
            return;
        }
        // The sound is played on the main thread while the trace and upload go on from the calling
        // thread.
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                SoundPoolUtil.getInstance().playSound(4);
            }
        });
        RuntimeTrace.trace("SW", "didEnterRegion",
                StringUtils.join(new String[]{region == null ? " " : region.toString(),
                        String.valueOf(mIsBleAvailability)}));
        uploadEnterRegion(region);
    }

    @Override
    public void didExitRegion(Region region) {
        RuntimeTrace.trace("SW", "didExitRegion",
                StringUtils.join(new String[]{region == null ? " " : region.toString(),
                        String.valueOf(mIsBleAvailability)}));
    }


    /**
     * Reports an upload failure with code "123" for each organization in the region's context
     * string. It parses the "corpIds" array: a non-empty id whose organization is found is
     * reported with that orgId, an empty id is reported with 0, and an id with no organization is
     * skipped. With no string, bad JSON or an empty array, one report with 0 is sent. Example:
     * {"corpIds":["a",""]} with an organization for "a" gives two reports, one with its orgId and
     * one with 0.
     */
    private void doCommitRPCFailedMonitor(String str, long startTime) {
        JSONArray arrayJson = null;
        if (!TextUtils.isEmpty(str)) {
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                arrayJson = (JSONArray) object.opt("corpIds");
            } catch (JSONException e) {
                // A parse error only leaves arrayJson null, which falls through to the single
                // report with 0.
                e.printStackTrace();
            }
        }

        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String corpId = arrayJson.optString(i);
                if (!TextUtils.isEmpty(corpId)) {
                    OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (object != null) {
                        RuntimeStatistics.doCommitBeaconPerformanceFailed("123",
                                System.currentTimeMillis() - startTime,
                                object.orgId);
                    }
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("123", System.currentTimeMillis() - startTime, 0l);
                }
            }
        } else {
            RuntimeStatistics.doCommitBeaconPerformanceFailed("123", System.currentTimeMillis() - startTime, 0l);
        }
    }

    private void doCommitServerFailedMonitor(String str, long startTime) {
        JSONArray arrayJson = null;
        if (!TextUtils.isEmpty(str)) {
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                arrayJson = (JSONArray) object.opt("corpIds");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String corpId = arrayJson.optString(i);
                if (!TextUtils.isEmpty(corpId)) {
                    OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (object != null) {
                        RuntimeStatistics.doCommitBeaconPerformanceFailed("124",
                                System.currentTimeMillis() - startTime,
                                object.orgId);
                    }
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("124", System.currentTimeMillis() - startTime, 0l);
                }
            }
        } else {
            RuntimeStatistics.doCommitBeaconPerformanceFailed("124", System.currentTimeMillis() - startTime, 0l);
        }
    }

    /**
     * Same parsing and per-organization reporting as doCommitRPCFailedMonitor, with code "122";
     * called when the location request errors or returns no location.
     */
    private void doCommitLocationFailedMonitor(String str, long startTime) {
        JSONArray arrayJson = null;
        if (!TextUtils.isEmpty(str)) {
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                arrayJson = (JSONArray) object.opt("corpIds");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String corpId = arrayJson.optString(i);
                if (!TextUtils.isEmpty(corpId)) {
                    OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (object != null) {
                        RuntimeStatistics.doCommitBeaconPerformanceFailed("122",
                                System.currentTimeMillis() - startTime,
                                object.orgId);
                    }
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("122", System.currentTimeMillis() - startTime, 0l);
                }
            }
        } else {
            RuntimeStatistics.doCommitBeaconPerformanceFailed("122", System.currentTimeMillis() - startTime, 0l);
        }
    }

    /**
     * Same parsing as the failure reporters, but commits a success sample; the time runs from the
     * region entry, so it covers both location lookup and upload.
     */
    private void doCommitSuccessMonitor(String str, final long startTime) {
        JSONArray arrayJson = null;
        if (!TextUtils.isEmpty(str)) {
            JSONObject object = null;
            try {
                object = new JSONObject(str);
                arrayJson = (JSONArray) object.opt("corpIds");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (arrayJson != null && arrayJson.length() > 0) {
            for (int i = 0; i < arrayJson.length(); i++) {
                String corpId = arrayJson.optString(i);
                if (!TextUtils.isEmpty(corpId)) {
                    OrgMicroAPPObject object = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                    if (object != null) {
                        RuntimeStatistics.doCommitBeaconPerformanceSuccess(
                                System.currentTimeMillis() - startTime,
                                object.orgId);
                    }
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceSuccess(
                            System.currentTimeMillis() - startTime, 0l);
                }
            }
        } else {
            RuntimeStatistics.doCommitBeaconPerformanceSuccess(
                    System.currentTimeMillis() - startTime, 0l);
        }
    }

    /**
     * startTime is taken once here and carried through location, upload and reporting, so every
     * sample measures from the region entry.
     */
    private void uploadEnterRegion(final Region region) {
        final long startTime = System.currentTimeMillis();
        // BeaconStatRepo decides per region whether a location is needed; without one the upload
        // goes out at once with no coordinates.
        if (BeaconStatRepo.getInstance().getRequireLocation(region)) {
            final LocationCallback callback = new LocationCallback() {
                @Override
                public void onSuccess(AMapLocation aMapLocation) {
                    RuntimeTrace.trace("SW", "LocationCallback", "LocationCallback success");
                    // Stops the interval updates started below as soon as the first result
                    // arrives, success or error.
                    LocationProxy.getInstance(ServiceRegistry.get().getContext()).stopIntervalLocation2(this);
                    if (aMapLocation != null) {
                        notifyEnterRegion(aMapLocation, region, startTime);
                    } else {
                        doCommitLocationFailedMonitor(BeaconStatRepo.getInstance().getAtContext(region
                                .getUniqueId()), startTime);
                    }
                }

                @Override
                public void onError(AMapLocation aMapLocation) {
                    RuntimeTrace.trace("SW", "LocationCallback", "LocationCallback error");
                    LocationProxy.getInstance(ServiceRegistry.get().getContext()).stopIntervalLocation2(this);
                    doCommitLocationFailedMonitor(BeaconStatRepo.getInstance().getAtContext(region
                            .getUniqueId()), startTime);
                }
            };
            // Starting location is posted to the main thread; the delay of 0 only queues it there.
            MainHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationProxy.getInstance(ServiceRegistry.get().getContext()).startIntervalLocation(callback);
                }
            }, 0);
        } else {
            notifyEnterRegion(null, region, startTime);
        }
    }

    private void notifyEnterRegion(AMapLocation location, final Region region, final long startTime) {
        RuntimeTrace.trace("SW", "notifyEnterRegion", "notifyEnterRegion");
        ATBeaconCheckInModel checkInModel = new ATBeaconCheckInModel();
        // Coordinates stay unset when no location was taken.
        if (location != null) {
            checkInModel.lat = location.getLatitude();
            checkInModel.lon = location.getLongitude();
            checkInModel.accuracy = location.getAccuracy();
        }
        if (region != null) {
            // The region's three identifiers become uuid, major and minor, and the region's
            // context string is sent as atContext.
            checkInModel.uuid = region.getId1().toString();
            checkInModel.major = region.getId2().toInt();
            checkInModel.minor = region.getId3().toInt();
            checkInModel.atContext = BeaconStatRepo.getInstance().getAtContext(region.getUniqueId());
        }
        checkInModel.deviceId = getDeviceId();

        // 1. wifi获取
        WifiManager mWifiManager = (WifiManager) ServiceRegistry.get().getContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi list comes from the last scan results; when that yields nothing, the connected
        // network alone is added instead.
        if (mWifiManager != null) {
            checkInModel.wifiList = new ArrayList<WifiInfoModel>();
            List<ScanResult> results = mWifiManager.getScanResults();
            if (results != null && results.size() > 0) {
                for (ScanResult scanResult : results) {
                    if (scanResult != null) {
                        WifiInfoModel wifiInfoModel = new WifiInfoModel();
                        wifiInfoModel.ssid = scanResult.SSID;
                        wifiInfoModel.macIp = scanResult.BSSID;
                        checkInModel.wifiList.add(wifiInfoModel);
                    }
                }
            }
            if (checkInModel.wifiList.size() == 0) {
                // 扫描结果为0,尝试获取链接信息
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    WifiInfoModel wifiInfoModel = new WifiInfoModel();
                    wifiInfoModel.ssid = wifiInfo.getSSID();
                    wifiInfoModel.macIp = wifiInfo.getBSSID();
                    checkInModel.wifiList.add(wifiInfoModel);
                }
            }
        }

        // Sends the check-in model; the result arrives on the RpcCallback below.
        ServiceFactory.get(ATBeaconIService.class).uploadLocByBeacon(checkInModel, new RpcCallback<OANotifyPushModel>() {
            @Override
            public void onLoadSuccess(final OANotifyPushModel oaNotifyPushModel) {
                // A null response leads to neither feedback nor statistics, success or failure.
                if (oaNotifyPushModel != null) {
                    MainHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            SoundPoolUtil.getInstance().playSound(LongParser.toSoundId(oaNotifyPushModel.audio));
                        }
                    });
                    // Vibrates for 1500 ms, and the intent with checkInType "2" tells local
                    // listeners that a check-in happened.
                    Vibrator vibrator = (Vibrator) Doraemon.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1500);
                    Intent intent = new Intent("com.alibaba.lightapp.runtime.checkin_ACTION");
                    intent.putExtra("checkInType", "2");
                    LocalBroadcastManager.getInstance(ServiceRegistry.get().getContext()).sendBroadcast(intent);
                    RuntimeTrace.trace("SW", "uploadLocByBeacon", "uploadLocByBeacon success");
                    doCommitSuccessMonitor(BeaconStatRepo.getInstance().getAtContext(region
                            .getUniqueId()), startTime);
                }
            }

            @Override
            public void onException(String code, String msg, Throwable e) {
                RuntimeTrace.trace("SW", "uploadLocByBeacon",
                        StringUtils.join(new String[]{"uploadLocByBeacon exception ", code, msg}));
                doCommitRPCFailedMonitor(BeaconStatRepo.getInstance().getAtContext(region
                        .getUniqueId()), startTime);
            }
        });
    }

    private String mDeviceId;

    /**
     * Computed on first use by applying MD5 twice to the device UTDID value, then cached; it is
     * computed again if the cached result is empty.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = Base.md5(Base.md5(UTUtdid.instance(ServiceRegistry.get().getContext()).getValue()));
        }
        return mDeviceId;
    }

    private static Boolean sHasSystemFeature;

    /**
     * Returns false below API 18 without caching; otherwise the PackageManager answer for
     * FEATURE_BLUETOOTH_LE is cached. A thrown error is traced and returns false without caching,
     * so the next call checks again.
     */
    public static boolean checkAvailability() {
        if(Build.VERSION.SDK_INT < 18)
            return false;
        if (sHasSystemFeature != null) {
            return sHasSystemFeature;
        }
        boolean hasFeature = false;
        try {
            hasFeature = ServiceRegistry.get().getContext().getPackageManager().hasSystemFeature(PackageManager
                    .FEATURE_BLUETOOTH_LE);
            sHasSystemFeature = hasFeature;
        } catch (Throwable e) {
            RuntimeTrace.trace("SW", "checkAvailability", CommonUtils.getStackMsg(e));
        }
        return hasFeature;
    }

    /**
     * Returns true unless the "oa_old_beacon_disabled_android" setting holds a non-empty value
     * that parses to 0 or less; a missing setting or empty value keeps it disabled. Example: "1"
     * gives true, "0" gives false.
     */
    private static boolean isOldBeaconDisable() {
        // 灰度开关，默认开启
        boolean isOldBeaconDisable = true;
        CloudSetting setting = IMEngine.getIMService(CloudSettingService.class).getSetting("dt_function",
                "oa_old_beacon_disabled_android");
        if (setting != null) {
            String value = setting.getValue();
            if (!TextUtils.isEmpty(value)) {
                if (NumberParser.parseInt(value) > 0) {
                    isOldBeaconDisable = true;
                } else {
                    isOldBeaconDisable = false;
                }
            }
        }
        return isOldBeaconDisable;
    }
}
