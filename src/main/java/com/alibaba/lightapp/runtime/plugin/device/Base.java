/*
 * Exposes device facts and controls to light apps as plugin actions, each answering either at once
 * with an ActionResponse or later through success/fail on the request's callbackId after
 * furtherResponse. The covered areas are Wi-Fi details and scans, phone and locale settings,
 * Bluetooth and location state, power saving, opening system screens, and screen-unlock events.
 * Actions that open a system screen with startActivityForResult save their callbackId in a field.
 * onActivityResult then answers that saved id by re-checking the real device state for the
 * matching request code. Event listening shares two maps: onCreate fills the event-to-action map
 * and registers one receiver from it, start/stopListenSystemEvent edit the per-action
 * appId-to-callbackId map, and onDestroy unregisters the receiver.
 */
package com.alibaba.lightapp.runtime.plugin.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.NetworkUtils;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.SecurityGuard;
import com.alibaba.lightapp.runtime.fastcheckin.FCUtils;
import com.alibaba.lightapp.runtime.location.auto.AttendanceUtils;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.DeviceInfoUtils;
import com.ta.utdid2.device.UTUtdid;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.OperatorUtils;
import taurus.ServiceRegistry;
import taurus.WifiScanHelper;
import taurus.DataCallback;
import taurus.ThreadManager;
import taurus.CollectionUtils;
import taurus.SimInfoUtils;
import taurus.PreferenceUtils;
import taurus.StringUtils;
import taurus.PermissionUtils;

public class Base extends Plugin {
    /**
     * Written under the "state" key; the value equals BluetoothProfile.STATE_CONNECTED.
     */
    private static final int BLUETOOTH_CONNECTED_STATE_CONNECTED = 2;
    /**
     * Written under the "state" key; the value equals BluetoothProfile.STATE_DISCONNECTED.
     */
    private static final int BLUETOOTH_CONNECTED_STATE_DISCONNECTED = 0;
    /**
     * Both enableBluetooth and enableBluetoothV2 launch with this code, so onActivityResult cannot
     * tell them apart and answers whichever callback ids are pending.
     */
    public static final int BLUETOOTH_SETTING_REQUEST_CODE = 1;

    /**
     * Default scan-cache age in milliseconds: 1000 * 60 * 5 = 300000, i.e. five minutes. A
     * "cacheTime" argument replaces it.
     */
    private static final int CACHE_TIME = 1000 * 60 * 5;

    /**
     * Milliseconds. enableWifi compares how long setWifiEnabled took against this to decide
     * whether a user prompt was involved.
     */
    private static final int ENABLE_WIFI_INTERVAL = 200;
    /**
     * Returned by getBluetoothConnectedState when Bluetooth is off, kept far from the small Wi-Fi
     * result codes.
     */
    private static final int ERR_CODE_DISABLED_BLUETOOTH = 10000;

    /**
     * Pending callback for enableBluetooth after it opens the system enable request.
     * onActivityResult answers and clears it.
     */
    private String mBluetoothCallbackId;
    /**
     * Pending callback for enableBluetoothV2. It is also cleared when that action throws, so a
     * failed launch leaves nothing for onActivityResult to answer.
     */
    private String mBluetoothV2CallbackId;
    private static final String EVENT_NAME_UN_LOCK = "unlock";
    private static final String JSON_KEY_CACHE_TIME = "cacheTime";
    private static final String JSON_KEY_TIMEOUT = "timeout";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_BLUETOOTH_CONNECTED_STATE = "state";
    private static final String KEY_BLUETOOTH_DEVICES = "devices";
    private static final String KEY_BLUETOOTH_DEVICE_ADDRESS = "address";
    private static final String KEY_BLUETOOTH_DEVICE_NAME = "name";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_IS_POWER_SAVE_MODE = "isPowerSaveMode";
    private static final String KEY_MODEL = "model";
    private static final String KEY_RESULT_CODE = "resultCode";
    private static final String KEY_RESULT_MESSAGE = "resultMessage";
    private static final String KEY_WIFI_LIST = "wifiList";
    /**
     * Request code for the location settings screen opened by enableLocation, matched in
     * onActivityResult.
     */
    public static final int LOCATION_SETTING_REQUEST_CODE = 2;
    /**
     * Wi-Fi is disabled.
     */
    private static final int RESULT_CODE_DISABLED = 4;
    /**
     * Sent by notifyWifiScanFail when building the scan payload throws JSONException.
     */
    private static final int RESULT_CODE_JSON_ERROR = 1;
    /**
     * Returned by getInterface when checkWifi is set, the SSID is unreadable, and neither location
     * permission is granted.
     */
    private static final int RESULT_CODE_LOCATION_PERMISSION_DISABLED = 6;
    /**
     * Returned when location services are off: by both scan actions, and by getInterface when the
     * SSID is unreadable.
     */
    private static final int RESULT_CODE_LOCATION_SERVICE_DISABLED = 5;
    /**
     * Wi-Fi is not connected.
     */
    private static final int RESULT_CODE_NOT_CONNECT_WIFI = 7;
    /**
     * Put in "resultCode" of successful async scan payloads, so callers read the same field for
     * success and failure.
     */
    private static final int RESULT_CODE_SUCCESS = 0;
    /**
     * Used for an empty scan result and for invalid listen/stop parameters.
     */
    private static final int RESULT_CODE_SYS_ERROR = 2;
    /**
     * Also serves as a generic error code for null system services, exceptions and unsupported API
     * levels across several actions.
     */
    private static final int RESULT_CODE_TIMEOUT_ERROR = 3;
    /**
     * Default delay in milliseconds before getScanWifiListAsync falls back to the connected
     * network; the "timeout" argument overrides it.
     */
    private static final int TIMEOUT_TIME = 10000;
    /**
     * SSID reported for the connected Wi-Fi when its real name cannot be read.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    /**
     * Request code for the Wi-Fi settings screen that enableWifi opens as a fallback.
     */
    public static final int WIFI_SETTING_REQUEST_CODE = 3;
    @Deprecated
    private static final String ZERO_MAC_IP = "00:00:00:00";
    @Deprecated
    private static final String ZERO_MAC_IP2 = "00:00:00:00:00:00";
    // key-eventName, value-action
    private final ConcurrentHashMap<String, String> mEventActionMap = new ConcurrentHashMap<String, String>();
    // key-action, value-map
    // value-map: key-appId, value-callbackId
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mActionAppIdCallbackIdMap
            = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
    /**
     * Set by enableLocation when it opens location settings, and read by onActivityResult for
     * request code 2.
     */
    private String mLocationCallbackId;
    /**
     * Created and registered once by registerSystemEventBroadcastReceiver; set back to null after
     * unregistering.
     */
    private BroadcastReceiver mSystemEventReceiver;
    /**
     * Cached result of getUUID, computed on first use.
     */
    private String mUUID;
    /**
     * Set by enableWifi when it falls back to the Wi-Fi settings screen, and read by
     * onActivityResult for request code 3.
     */
    private String mWifiCallbackId;
    private BroadcastReceiver mWifiScanReceiver;

    @Override
    public void onCreate() {
        // The mapping must be filled before registering, because the receiver's IntentFilter is
        // built from the map's values. In the other order the filter would hold no actions and no
        // event would arrive.
        super.onCreate();
        initSystemEventMapping();
        registerSystemEventBroadcastReceiver();
    }

    private void initSystemEventMapping() {
        // "unlock" is the only event name, mapped to ACTION_USER_PRESENT, which the system sends
        // when the user unlocks the device. startListenSystemEvent accepts only names present
        // here.
        mEventActionMap.put(EVENT_NAME_UN_LOCK, Intent.ACTION_USER_PRESENT);
    }

    private void registerSystemEventBroadcastReceiver() {
        // Prevents a second receiver from being created and registered on repeated calls.
        if (mSystemEventReceiver == null) {
            mSystemEventReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    // The receiver answers only when some app is listening on this action. An
                    // empty inner map left behind by stopListenSystemEvent counts as no listeners.
                    ConcurrentHashMap<String, String> appIdCallbackIdMap = Base.this.mActionAppIdCallbackIdMap
                            .get(action);
                    if (appIdCallbackIdMap != null && !appIdCallbackIdMap.isEmpty()) {
                        String eventName = null;
                        // Reverse lookup from broadcast action to event name. For
                        // ACTION_USER_PRESENT the only entry gives "unlock".
                        for (Map.Entry<String, String> entry : mEventActionMap.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            if (TextUtils.equals(entry.getValue(), action)) {
                                eventName = entry.getKey();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(eventName)) {
                            return;
                        }
                        // One payload, e.g. {"eventName":"unlock"}, is built and sent to every
                        // listening app.
                        JSONObject result = new JSONObject();
                        try {
                            result.put(KEY_EVENT_NAME, eventName);
                        } catch (JSONException e) {
                        }
                        Iterator<String> iterator = appIdCallbackIdMap.values().iterator();
                        while (iterator.hasNext()) {
                            String callbackId = iterator.next();
                            if (TextUtils.isEmpty(callbackId)) {
                                continue;
                            }
                            // keepCallback is true so each listener's callback stays open and
                            // receives later unlock events too.
                            success(result, callbackId, true);
                        }
                        return;
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            // The filter is fixed when the receiver registers. Event names added to
            // mEventActionMap afterwards would not be received until it is registered again.
            Iterator<String> iterator = mEventActionMap.values().iterator();
            while (iterator.hasNext()) {
                String action = iterator.next();
                if (!TextUtils.isEmpty(action)) {
                    filter.addAction(action);
                }
            }
            // A registration failure is only traced. mSystemEventReceiver stays non-null, so later
            // register calls do nothing and unregister will try and trace its own error.
            try {
                ServiceRegistry.getInstance().getContext().registerReceiver(mSystemEventReceiver, filter);
            } catch (Exception e) {
                RuntimeTrace.trace("lightapp", "",
                        CommonUtils.getAppendString("device.base register systemEventReceiver error = ",
                                e.getMessage()));
            }
        }
    }

    private void unregisterSystemEventBroadcastReceiver() {
        if (mSystemEventReceiver != null) {
            try {
                ServiceRegistry.getInstance().getContext().unregisterReceiver(mSystemEventReceiver);
            } catch (Exception e) {
                RuntimeTrace.trace("lightapp", "",
                        CommonUtils.getAppendString("device.base unregister systemEventReceiver error = ",
                                e.getMessage()));
            }
            // Cleared even if unregistering threw, so a later register call builds a fresh
            // receiver.
            mSystemEventReceiver = null;
        }
    }

    @PluginAction(async = false)
    public ActionResponse getUUID(ActionRequest request) {
        // The UTDID is hashed twice with md5. md5 returns "" for an empty input, so if the UTDID
        // is empty mUUID stays empty and is recomputed on the next call.
        if (TextUtils.isEmpty(this.mUUID)) {
            this.mUUID = md5(md5(UTUtdid.instance(getContext()).getValue()));
        }
        return new ActionResponse(ActionResponse.Status.OK, buildUUIDResult(this.mUUID));
    }

    @PluginAction(async = false)
    public ActionResponse getInterface(ActionRequest request) {
        try {
            // When checkWifi is true, the action also requires an active Wi-Fi connection and a
            // readable SSID.
            boolean checkWifi = request.args.optBoolean("checkWifi", false);
            // Checks run in a fixed order and the first failure decides the code: scanning
            // disabled (4), then not on Wi-Fi (7), then unreadable SSID with location off (5) or
            // location permission missing (6).
            if (!AttendanceUtils.isWifiScanEnable()) {
                return new ActionResponse(ActionResponse.Status.ERROR,
                        buildErrorResult(RESULT_CODE_DISABLED, "wifi disabled"));
            }
            if ((checkWifi) && (!NetworkUtils.isWifi(getContext()))) {
                return new ActionResponse(ActionResponse.Status.ERROR,
                        buildErrorResult(RESULT_CODE_NOT_CONNECT_WIFI,
                                "wifi not connected"));
            }
            JSONObject result = new JSONObject();
            WifiInfo wifiInfo = DeviceInfoUtils.getConnectWifi(
                    (WifiManager) getContext().getApplicationContext().getSystemService("wifi"));
            if (wifiInfo != null) {
                // The platform reports "<unknown ssid>" when location access is unavailable. Only
                // with checkWifi does that turn into an error. If location is on and permitted,
                // the unknown SSID is still returned as is.
                if ((checkWifi) && (UNKNOWN_SSID.equals(wifiInfo.getSSID()))) {
                    if (!ThreadManager.isLocationServiceEnabled()) {
                        return new ActionResponse(ActionResponse.Status.ERROR,
                                buildErrorResult(RESULT_CODE_LOCATION_SERVICE_DISABLED,
                                        "location service disabled"));
                    }
                    if (!PermissionUtils.hasPermissions(getContext(),
                            new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION"})) {
                        return new ActionResponse(ActionResponse.Status.ERROR,
                                buildErrorResult(RESULT_CODE_LOCATION_PERMISSION_DISABLED,
                                        "location permission disabled"));
                    }
                }
                try {
                    result.put("ssid",
                            wifiInfo.getSSID());
                    result.put("macIp",
                            wifiInfo.getBSSID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With no connected Wi-Fi info the result is OK with an empty object, so callers must
            // check for the "ssid" key.
            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (Exception e) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, e.getMessage()));
        }
    }

    @PluginAction(async = false)
    public ActionResponse getPhoneInfo(ActionRequest request) {
        try {
            // Delegates to the private getPhoneInfo(Context) overload, which returns a partial
            // object instead of throwing on JSON errors.
            JSONObject result = getPhoneInfo(getContext());
            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (Exception e) {
            return new ActionResponse(ActionResponse.Status.ERROR, e.getMessage());
        }
    }

    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @PluginAction(async = false)
    public ActionResponse getScanWifiList(ActionRequest request) {
        if (!AttendanceUtils.isWifiScanEnable()) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_DISABLED, "wifi disabled"));
        }

        // Only blocks on API 23 and later; see isLocationServiceDisabled.
        if (isLocationServiceDisabled()) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_LOCATION_SERVICE_DISABLED, "location service disabled"));
        }

        JSONArray list = new JSONArray();
        WifiManager wm = (WifiManager) getContext().getApplicationContext()
                .getSystemService(
                        android.content.Context.WIFI_SERVICE);
        if (wm != null) {
            // getScanResults returns the results of the last completed scan and does not start a
            // new one. For a fresh scan callers use getScanWifiListAsync.
            List<ScanResult> results = wm
                    .getScanResults();
            WifiInfo wInfo = DeviceInfoUtils.getConnectWifi(wm);
            // Computed once for the connected network, and used only if that network has to be
            // added to the list by hand.
            boolean isOpen = isCurrentWifiOpen(getContext(), wInfo);
            if ((results != null) && (results.size() > 0)) {
                String ssid = null;
                if (wInfo != null) {
                    ssid = wInfo.getSSID();
                }
                String bssid = null;
                if (wInfo != null) {
                    bssid = wInfo.getBSSID();
                }
                // rssi is 0 when there is no connection, but that value is only used when bssid is
                // non-null, which needs wInfo.
                int rssi = wInfo == null ? 0 : wInfo.getRssi();

                try {
                    boolean isNeedToAdd = true;
                    for (ScanResult r : results) {
                        // Entries that FCUtils.isNotZeroIp rejects are dropped, as are null
                        // entries.
                        if ((r != null) && (FCUtils.isNotZeroIp(r.BSSID))) {
                            list.put(createWifiJsonObj(r.SSID, r.BSSID,
                                    r.level, isWifiOpen(r),
                                    DeviceInfoUtils.convertScanResultTimestamp(r)));
                            // Tracks whether the connected BSSID already appeared among the kept
                            // scan entries, so it is not added twice.
                            if ((isNeedToAdd) && (bssid != null)
                                    && (bssid.equals(r.BSSID))) {
                                isNeedToAdd = false;
                            }
                        }
                    }
                    // Example: the scan has A and B while the device is connected to C. The list
                    // becomes A, B, then C with the connection's rssi and no timestamp.
                    if ((isNeedToAdd) && (bssid != null)) {
                        list.put(createWifiJsonObj(ssid, bssid, rssi,
                                isOpen, null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (wInfo != null) {
                try {
                    list.put(createWifiJsonObj(wInfo.getSSID(),
                            wInfo.getBSSID(), wInfo.getRssi(), isOpen, null));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        RuntimeTrace.trace("lightapp", "getScanWifiList",
                StringUtils.concat(new String[]{"getScanWifiList ", list.toString()}));
        // Always OK, even when the WifiManager is null or nothing was found; the array is then
        // empty.
        return new ActionResponse(ActionResponse.Status.OK, list);
    }

    private boolean isLocationServiceDisabled() {
        // Below API 23 location is treated as enabled regardless of its real state.
        return Build.VERSION.SDK_INT >= 23 && !ThreadManager.isLocationServiceEnabled();
    }

    /**
     * Finds the saved network whose status is 0 (WifiConfiguration.Status.CURRENT) and whose
     * quoted SSID equals the connected one, ignoring case. Bit 0 of allowedKeyManagement is
     * KeyMgmt.NONE, meaning no key is needed. Any exception, such as a null WifiManager or a
     * refused configuration list, is traced and yields false.
     */
    private boolean isCurrentWifiOpen(Context context, WifiInfo connectWifiInfo) {
        if (connectWifiInfo == null) {
            return false;
        }
        String connectSsid = connectWifiInfo.getSSID();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null && !configuredNetworks.isEmpty()) {
                for (WifiConfiguration config : configuredNetworks) {
                    if (config != null && 0 == config.status && connectSsid.equalsIgnoreCase(config.SSID)) {
                        return config.allowedKeyManagement.get(0);
                    }
                }
            }
        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", TAG,
                    StringUtils.concat(new String[]{"isCurrentWifiOpen exp:  ", e.getMessage()}));
        }
        return false;
    }

    /**
     * A network counts as open when its capabilities carry no security flags. "" or "[ESS]" gives
     * true, while "[WPA2-PSK-CCMP][ESS]" gives false; surrounding spaces are trimmed first.
     */
    private boolean isWifiOpen(ScanResult scanResult) {
        if (scanResult != null && scanResult.capabilities != null) {
            String capabilities = scanResult.capabilities.trim();
            if ("".equals(capabilities) || "[ESS]".equals(capabilities)) {
                return true;
            }
        }
        return false;
    }

    @PluginAction(async = true)
    public ActionResponse getScanWifiListAsync(final ActionRequest request) {
        if (!AttendanceUtils.isWifiScanEnable()) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_DISABLED, "wifi disabled"));
        }

        if (isLocationServiceDisabled()) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_LOCATION_SERVICE_DISABLED, "location service disabled"));
        }

        // optInt returns 0 for a value that is not a number, so {"timeout":"x"} schedules the
        // fallback with no delay.
        int cacheTime = CACHE_TIME;
        int timeout = TIMEOUT_TIME;
        if (request.args != null) {
            if (request.args.has(JSON_KEY_TIMEOUT)) {
                timeout = request.args.optInt(JSON_KEY_TIMEOUT);
            }

            if (request.args.has(JSON_KEY_CACHE_TIME)) {
                cacheTime = request.args.optInt(JSON_KEY_CACHE_TIME);
            }
        }
        // WifiScanHelper is a shared singleton, so this cache age also applies to scans requested
        // elsewhere afterwards.
        WifiScanHelper.getInstance().setCacheTime(cacheTime);
        // Fallback if no scan result arrives in time. It reports the connected network alone as a
        // success with code 0, or a timeout (code 3) when not connected.
        final Runnable timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                RuntimeTrace.trace("lightapp", "getScanWifiListAsync", "getScanWifiListAsync timeout");
                WifiInfo wInfo = DeviceInfoUtils
                        .getConnectWifi((WifiManager) getContext().getApplicationContext().getSystemService("wifi"));
                if (wInfo != null) {
                    try {
                        boolean isOpen = isCurrentWifiOpen(getContext(), wInfo);
                        JSONObject wifiObj = createWifiJsonObj(wInfo.getSSID(), wInfo.getBSSID(),
                                wInfo.getRssi(), isOpen, null);
                        JSONArray wifiInfo = new JSONArray();
                        wifiInfo.put(wifiObj);
                        JSONObject result = new JSONObject();
                        result.put(KEY_RESULT_CODE, RESULT_CODE_SUCCESS);
                        result.put(KEY_WIFI_LIST, wifiInfo);
                        RuntimeTrace.trace("lightapp", "getScanWifiListAsync",
                                StringUtils.concat(new String[]{"getScanWifiListAsync connect wifi ",
                                        result.toString()}));
                        success(result, request.callbackId);
                    } catch (Exception e) {
                        RuntimeTrace.trace("lightapp", "getScanWifiListAsync", CommonUtils.getStackMsg(e));
                        notifyWifiScanFail(request.callbackId, false, RESULT_CODE_JSON_ERROR, e.getMessage());
                    }
                } else {
                    // Only this timeout path keeps the callback open (keepCallback true), so a
                    // scan result arriving later can still reach the caller.
                    notifyWifiScanFail(request.callbackId, true, RESULT_CODE_TIMEOUT_ERROR, "wifi scan time out!");
                }
            }
        };
        final int finalTimeout = timeout;
        // Posted on the same StatisticsTrigger handler that removeCallbacks uses in the listener;
        // the two must match for the cancel to work.
        StatisticsTrigger.getInstance().getHandler().postDelayed(timeOutRunnable,
                finalTimeout);
        WifiScanHelper.getInstance().requestScanResults(new WifiScanHelper.ScanListener() {
            @Override
            public void onDataReceiver(List<ScanResult> scanResults) {
                // Cancelling first stops the timeout fallback from also answering once real
                // results are in.
                StatisticsTrigger.getInstance().getHandler().removeCallbacks(timeOutRunnable);
                JSONArray wifiInfo = new JSONArray();
                // A null or empty scan list is reported as code 2 with the callback closed.
                if (scanResults != null && scanResults.size() > 0) {
                    try {
                        for (ScanResult results : scanResults) {
                            if (results != null && FCUtils.isNotZeroIp(results.BSSID)) {
                                wifiInfo.put(
                                        createWifiJsonObj(results.SSID, results.BSSID, results.level, isWifiOpen(results),
                                                DeviceInfoUtils.convertScanResultTimestamp(results)));
                            }
                        }
                        // Code 0 is sent even when the filter left the array empty, so an empty
                        // "wifiList" is a valid success.
                        JSONObject result = new JSONObject();
                        try {
                            result.put(KEY_RESULT_CODE, RESULT_CODE_SUCCESS);
                            result.put(KEY_WIFI_LIST, wifiInfo);
                        } catch (JSONException e) {
                            RuntimeTrace.trace("lightapp", "getScanWifiListAsync", CommonUtils.getStackMsg(e));
                            e.printStackTrace();
                        }
                        RuntimeTrace.trace("lightapp", "getScanWifiListAsync",
                                StringUtils.concat(new String[]{"getScanWifiListAsync ",
                                        result.toString()}));
                        success(result, request.callbackId);
                    } catch (JSONException e) {
                        RuntimeTrace.trace("lightapp", "getScanWifiListAsync", CommonUtils.getStackMsg(e));
                        notifyWifiScanFail(request.callbackId, false, RESULT_CODE_JSON_ERROR, e.getMessage());
                    }
                } else {
                    RuntimeTrace.trace("lightapp", "getScanWifiListAsync", "getScanWifiListAsync empty");
                    notifyWifiScanFail(request.callbackId, false, RESULT_CODE_SYS_ERROR, "scan result is null!");
                }
            }
        });

        // The caller is answered later, by the scan listener or by the timeout runnable.
        return ActionResponse.furtherResponse();
    }


    /**
     * Builds one Wi-Fi entry. "timestamp" is left out when null, which marks entries built from
     * the connected network rather than from a scan.
     */
    private JSONObject createWifiJsonObj(String ssid, String macIp, int rssi, boolean isOpen, Long timestamp)
            throws
            JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ssid", ssid);
        jsonObject.put("macIp", macIp);
        jsonObject.put("rssi", rssi);
        jsonObject.put("isOpen", isOpen);
        if (timestamp != null) {
            jsonObject.put("timestamp", timestamp);
        }
        return jsonObject;
    }

    /**
     * Reports status 1 when Wi-Fi is on and 0 when it is off or no WifiManager exists.
     */
    @PluginAction(async = false)
    public ActionResponse getWifiStatus(ActionRequest request) {
        boolean isEnabled = false;
        WifiManager wm = (WifiManager) getContext().getApplicationContext().getSystemService("wifi");
        if (wm != null) {
            isEnabled = wm.isWifiEnabled();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", (isEnabled ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ActionResponse(ActionResponse.Status.OK, result);
    }

    @PluginAction(async = true)
    public ActionResponse getSettings(final ActionRequest request) {
        // With shouldCheckSimulator true, only the simulator check is answered, asynchronously.
        // The locale, font and device settings below are not collected on that path.
        if (request != null && request.args.optBoolean("shouldCheckSimulator")) {
            SecurityGuard.getInstance().checkSimulator(getContext(), new DataCallback<Boolean>() {
                @Override
                public void onDataReceived(Boolean aBoolean) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isSimulator", aBoolean);
                    } catch (JSONException e) {
                        RuntimeTrace.trace("lightapp", TAG, CommonUtils.getStackMsg(e));
                    }
                    success(jsonObject, request.callbackId);
                }

                @Override
                public void onException(String s, String s1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errorCode", s);
                        jsonObject.put("errorMessage", s1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fail(jsonObject, request.callbackId);
                }

                // Progress updates from the simulator check are ignored.
                @Override
                public void onProgress(Object o, int i) {

                }
            });

            return ActionResponse.furtherResponse();
        }

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // An in-app locale saved as "language_country" wins over the system locale. "zh_TW" gives
        // zh-Hant, but a saved value without exactly one underscore, such as "en", leaves out the
        // "language" key entirely.
        String curLocale = PreferenceManager.getDefaultSharedPreferences(ServiceRegistry.getInstance().getContext())
                .getString("pref_locale",
                        "");
        JSONObject result = new JSONObject();
        try {
            if (!curLocale.equals("")) {
                String[] splits = curLocale.split("_");
                if (splits.length == 2) {
                    result.put("language", convertLocale(splits[0], splits[1]));
                }
            } else {
                result.put("language", convertLocale(language, country));
            }
            // Font scale saved by the app, 1.0 when unset.
            result.put("enlarge", PreferenceUtils.getFloat(
                    ServiceRegistry.getInstance().getContext(),
                    "pref_font_scale", 1.0F));

            // "root" is sent as the string "true" or "false", while "bluetooth" and "location" are
            // sent as 1 or 0.
            result.put("root", Boolean.toString(ThreadManager.isRooted(ServiceRegistry.getInstance().getContext())));
            result.put("bluetooth", ThreadManager.isBluetoothEnabled() ? 1 : 0);
            result.put("location", ThreadManager.isLocationServiceEnabled() ? 1 : 0);
            // The raw offset is cut to whole minutes before the hour division, keeping fractions.
            // India's 19800000 ms gives 19800 s, then 330 min, then 5.5 hours. Daylight saving is
            // not included, since getRawOffset ignores it.
            double localTimeOffset = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60.0D;
            result.put("localTimeZone", localTimeOffset);

            // A device-info string that is not valid JSON throws here. Only "deviceMsg" is lost,
            // because it is the last key written.
            String deviceInfo = ContactInterface.getInterfaceImpl().getDeviceInfo();
            if (!TextUtils.isEmpty(deviceInfo)) {
                result.put("deviceMsg", new JSONObject(deviceInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ActionResponse(ActionResponse.Status.OK, result);
    }

    /**
     * Tries to switch Bluetooth on directly with enable(). Only if that returns false does it open
     * the system request screen and answer later through onActivityResult.
     */
    @PluginAction(async = true)
    public ActionResponse enableBluetooth(ActionRequest request) {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null) {
            RuntimeTrace.trace("lightapp", "", "Bluetooth getDefaultAdapter is null");
            return new ActionResponse(ActionResponse.Status.ERROR, "Bluetooth getDefaultAdapter is null");
        }

        // Because of short-circuiting, enable() is called only when the adapter is off.
        if ((!ba.isEnabled()) && (!ba.enable())) {
            RuntimeTrace.trace("lightapp", "", "Bluetooth enable failed");
            if (!(getContext() instanceof Activity)) {
                return new ActionResponse(ActionResponse.Status.ERROR,
                        "Bluetooth getContext is not instanceof Activity");
            }
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            ((Activity) getContext()).startActivityForResult(intent,
                    BLUETOOTH_SETTING_REQUEST_CODE);
            // The id is saved after the screen is launched; onActivityResult answers it by
            // re-checking whether Bluetooth is on.
            mBluetoothCallbackId = request.callbackId;
            return ActionResponse.furtherResponse();
        }
        // OK when Bluetooth was already on, or when enable() returned true, which means switching
        // on has begun rather than finished.
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * Unlike enableBluetooth, it never calls enable() and always asks through the system screen
     * when Bluetooth is off.
     */
    @PluginAction(async = true)
    public ActionResponse enableBluetoothV2(ActionRequest request) {
        try {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba == null) {
                RuntimeTrace.trace("lightapp", "", "Bluetooth getDefaultAdapter is null");
                return new ActionResponse(ActionResponse.Status.ERROR, "Bluetooth getDefaultAdapter is null");
            }

            if (ba.isEnabled()) {
                return new ActionResponse(ActionResponse.Status.OK);
            }

            Context context = getContext();
            if (context instanceof Activity) {
                // Saved before launching, so if startActivityForResult throws, the catch block
                // below clears it.
                mBluetoothV2CallbackId = request.callbackId;
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                ((Activity) context).startActivityForResult(intent,
                        BLUETOOTH_SETTING_REQUEST_CODE);
                return ActionResponse.furtherResponse();
            }

            RuntimeTrace.trace("lightapp", "", "Bluetooth getContext is not instanceof Activity");
            return new ActionResponse(ActionResponse.Status.ERROR, "Bluetooth getContext is not instanceof Activity");
        } catch (Throwable throwable) {
            mBluetoothV2CallbackId = null;
            RuntimeTrace.trace("lightapp", "", CommonUtils.getAppendString("Bluetooth unknown error=",
                    CommonUtils.getStackMsg(throwable)));
            return new ActionResponse(ActionResponse.Status.ERROR, "Bluetooth unknown error");
        }
    }

    @PluginAction(async = true)
    public ActionResponse enableLocation(ActionRequest request) {
        // Location cannot be switched on from here, so the location settings screen opens and the
        // answer comes from onActivityResult.
        if (!ThreadManager.isLocationServiceEnabled()) {
            if (!(getContext() instanceof Activity)) {
                return new ActionResponse(ActionResponse.Status.ERROR,
                        "Location getContext is not instanceof Activity");
            }
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            ((Activity) getContext()).startActivityForResult(intent,
                    LOCATION_SETTING_REQUEST_CODE);
            this.mLocationCallbackId = request.callbackId;
            return ActionResponse.furtherResponse();
        }
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @PluginAction(async = true)
    public ActionResponse enableWifi(ActionRequest request) {
        try {
            // default is true
            boolean jumpSystem = request.args.optBoolean("jumpSystem", true);
            // default is false; true tries to enable Wi-Fi even if it already reports enabled
            boolean forceCheck = request.args.optBoolean("forceCheck", false);
            WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService("wifi");
            if (wifiManager == null) {
                RuntimeTrace.trace("lightapp", "", "wifiManager is null");
                return new ActionResponse(ActionResponse.Status.ERROR,
                        buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "wifiManager is null"));
            }

            // With forceCheck, setWifiEnabled is called even when Wi-Fi already reports enabled.
            if (forceCheck || !wifiManager.isWifiEnabled()) {
                long startTime = System.currentTimeMillis();
                // On Android 10 and later setWifiEnabled returns false for ordinary apps. For
                // those devices this branch leads to the settings screen when jumpSystem is true.
                if (!wifiManager.setWifiEnabled(true)) {
                    long enableUsedTime = System.currentTimeMillis() - startTime;
                    // a failure that took at least 0.2s is treated as the user declining a prompt
                    if (enableUsedTime >= ENABLE_WIFI_INTERVAL) {
                        RuntimeTrace.trace("lightapp", "", "wifi enable failed, canceled by user");
                        return new ActionResponse(ActionResponse.Status.ERROR,
                                buildErrorResult(-1, "wifi enable failed, canceled by user"));
                    }

                    RuntimeTrace.trace("lightapp", "", "wifi enable failed, no permission");
                    // fall back to the system Wi-Fi settings page
                    if (jumpSystem) {
                        // 启动wifi设置
                        if (getContext() instanceof Activity) {
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            ((Activity) getContext()).startActivityForResult(intent, WIFI_SETTING_REQUEST_CODE);
                            // 回调ID
                            mWifiCallbackId = request.callbackId;
                            return ActionResponse.furtherResponse();
                        } else {
                            return new ActionResponse(ActionResponse.Status.ERROR,
                                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "cannot enable wifi if context is not " +
                                            "activity"));
                        }
                    }
                    // With jumpSystem false, a quick failure returns code 7 instead of opening
                    // settings.
                    return new ActionResponse(ActionResponse.Status.ERROR,
                            buildErrorResult(RESULT_CODE_NOT_CONNECT_WIFI, "wifi enable failed, no permission"));
                } else {
                    // Only changes the trace message; both cases return OK below.
                    if (System.currentTimeMillis() - startTime >= ENABLE_WIFI_INTERVAL) {
                        RuntimeTrace.trace("lightapp", "", "wifi enable success, grant by user");
                    } else {
                        RuntimeTrace.trace("lightapp", "", "wifi enable success");
                    }
                }
            }
            // OK also when Wi-Fi was already on and forceCheck was false, without calling
            // setWifiEnabled.
            return new ActionResponse(ActionResponse.Status.OK);
        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", "",
                    StringUtils.concat(new String[]{"wifi enable failed, exp: ", e.toString()}));
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, e.getMessage()));
        }
    }

    /**
     * 获取蓝牙连接状态
     */
    @PluginAction(async = true)
    public ActionResponse getBluetoothConnectedState(final ActionRequest request) {
        // Answers at once with code 10000 when Bluetooth is off, before touching the adapter.
        if (!ThreadManager.isBluetoothEnabled()) {
            RuntimeTrace.trace("lightapp", "", "getBluetoothConnectedState return for disabled bluetooth");
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(ERR_CODE_DISABLED_BLUETOOTH, "disabled bluetooth"));
        }
        try {
            final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba == null) {
                return new ActionResponse(ActionResponse.Status.ERROR,
                        buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "getBluetoothConnectedState with unknown error"));
            }
            // Three profiles are checked and only one is inspected further, by priority A2DP, then
            // HEADSET, then HEALTH. If headset is connected and A2DP is not, the HEADSET proxy is
            // used.
            int a2dpState = ba.getProfileConnectionState(BluetoothProfile.A2DP);
            int headSetState = ba.getProfileConnectionState(BluetoothProfile.HEADSET);
            int healthState = ba.getProfileConnectionState(BluetoothProfile.HEALTH);
            RuntimeTrace.trace("lightapp", "", CommonUtils.getAppendString("getBluetoothConnectedState state a2dp=",
                    a2dpState, "; headset=", headSetState, "; health=", healthState));
            int targetProfile = -1;
            if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
                targetProfile = BluetoothProfile.A2DP;
            } else if (headSetState == BluetoothProfile.STATE_CONNECTED) {
                targetProfile = BluetoothProfile.HEADSET;
            } else if (healthState == BluetoothProfile.STATE_CONNECTED) {
                targetProfile = BluetoothProfile.HEALTH;
            }

            if (targetProfile != -1) {
                // getProfileProxy answers asynchronously through this listener. A later service
                // disconnect also reports state 0 on the same callback.
                ba.getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int i) {
                        onBluetoothDisconnected(request);
                    }

                    @Override
                    public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
                        if (bluetoothProfile == null) {
                            onBluetoothDisconnected(request);
                        } else {
                            onBluetoothConnected(request, bluetoothProfile.getConnectedDevices());
                        }
                    }
                }, targetProfile);
            } else {
                // With no connected profile, the caller is answered before furtherResponse is even
                // returned.
                onBluetoothDisconnected(request);
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("lightapp", "", CommonUtils.getAppendString("getBluetoothConnectedState unknown error=",
                    CommonUtils.getStackMsg(e)));
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "unknown error"));
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * "Not connected" is sent through success with state 0, not through fail.
     */
    private void onBluetoothDisconnected(ActionRequest request) {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_BLUETOOTH_CONNECTED_STATE, BLUETOOTH_CONNECTED_STATE_DISCONNECTED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        success(result, request.callbackId);
    }

    /**
     * A null or empty device list is reported the same as no connection.
     */
    private void onBluetoothConnected(ActionRequest request, List<BluetoothDevice> deviceList) {
        if (CollectionUtils.isEmpty(deviceList)) {
            onBluetoothDisconnected(request);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_BLUETOOTH_CONNECTED_STATE, BLUETOOTH_CONNECTED_STATE_CONNECTED);
            JSONObject connectedDeviceJsonObj = new JSONObject();
            for (BluetoothDevice dv : deviceList) {
                if (dv == null) {
                    continue;
                }
                connectedDeviceJsonObj.put(KEY_BLUETOOTH_DEVICE_NAME, dv.getName());
                connectedDeviceJsonObj.put(KEY_BLUETOOTH_DEVICE_ADDRESS, dv.getAddress());
            }
            result.put(KEY_BLUETOOTH_DEVICES, connectedDeviceJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        success(result, request.callbackId);
    }

    /**
     * Besides the power-save flag, the payload carries the device brand and model. Below API 21
     * the answer is always an error with code 3.
     */
    @PluginAction(async = false)
    public ActionResponse isPowerSaveMode(ActionRequest actionRequest) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                if (powerManager == null) {
                    return new ActionResponse(ActionResponse.Status.ERROR,
                            buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "isPowerSaveMode with unknown error"));
                }
                JSONObject result = new JSONObject();
                boolean isPowerSaveMode = powerManager.isPowerSaveMode();
                result.put(KEY_IS_POWER_SAVE_MODE, isPowerSaveMode);

                // brand and model
                result.put(KEY_BRAND, android.os.Build.BRAND);
                result.put(KEY_MODEL, android.os.Build.MODEL);
                return new ActionResponse(ActionResponse.Status.OK, result);
            } else {
                // not available below Lollipop
                return new ActionResponse(ActionResponse.Status.ERROR,
                        buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "not support"));
            }
        } catch (Throwable throwable) {
            RuntimeTrace.trace("lightapp", "", CommonUtils.getAppendString("isPowerSaveMode unknown error=",
                    CommonUtils.getStackMsg(throwable)));
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "unknown error"));
        }
    }

    @PluginAction(async = false)
    public ActionResponse openSystemSetting(ActionRequest actionRequest) {
        Context context = getContext();
        // Starting an activity from the background is refused up front with code 3.
        if (!ThreadManager.isAppForeground(context)) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "app is in background"));
        }

        // The setting to open is any intent action string given by the caller, e.g.
        // "android.settings.BLUETOOTH_SETTINGS". An action no activity handles throws and is
        // reported as code 3.
        String action = actionRequest.args.optString("action");
        if (TextUtils.isEmpty(action)) {
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "invalid params"));
        }
        try {
            Intent intent = new Intent(action);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return new ActionResponse(ActionResponse.Status.OK);
        } catch (Throwable throwable) {
            RuntimeTrace.trace("lightapp", "", CommonUtils.getAppendString("openBluetoothSetting unknown error=",
                    CommonUtils.getStackMsg(throwable)));
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_TIMEOUT_ERROR, "unknown error"));
        }
    }

    /**
     * 开始监听锁屏解锁事件
     */
    @PluginAction(async = false)
    public ActionResponse startListenSystemEvent(ActionRequest actionRequest) {
        String appId = actionRequest.args.optString(KEY_APP_ID);
        String eventName = actionRequest.args.optString(KEY_EVENT_NAME);

        // eventName must be a key of mEventActionMap, so at present only "unlock" is accepted.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(eventName) || !mEventActionMap.containsKey(eventName)) {
            RuntimeTrace.trace("lightapp", "", "startListenSystemEvent invalid params");
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_SYS_ERROR, "invalid params"));
        }

        String action = mEventActionMap.get(eventName);
        // The inner map for an action is created on first use. Each appId holds one callback, so
        // registering again with the same appId replaces the earlier callbackId.
        ConcurrentHashMap<String, String> map = mActionAppIdCallbackIdMap.get(action);
        if (map == null) {
            map = new ConcurrentHashMap<String, String>();
            mActionAppIdCallbackIdMap.put(action, map);
        }
        map.put(appId, actionRequest.callbackId);
        // The callback stays open; the system event receiver answers it on each matching
        // broadcast.
        return ActionResponse.furtherResponse();
    }

    /**
     * 结束监听锁屏解锁事件
     */
    @PluginAction(async = false)
    public ActionResponse stopListenSystemEvent(ActionRequest actionRequest) {
        String appId = actionRequest.args.optString(KEY_APP_ID);
        String eventName = actionRequest.args.optString(KEY_EVENT_NAME);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(eventName) || !mEventActionMap.containsKey(eventName)) {
            RuntimeTrace.trace("lightapp", "", "stopListenSystemEvent invalid params");
            return new ActionResponse(ActionResponse.Status.ERROR,
                    buildErrorResult(RESULT_CODE_SYS_ERROR, "invalid params"));
        }
        String action = mEventActionMap.get(eventName);
        Map<String, String> map = mActionAppIdCallbackIdMap.get(action);
        if (map != null) {
            // Only this appId stops listening and other apps keep theirs. The inner map remains
            // even when empty.
            map.remove(appId);
        }
        // OK even when the app was not listening.
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is only traced. Success or failure is decided by re-checking the real
        // Bluetooth, location or Wi-Fi state after the screen closes.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BLUETOOTH_SETTING_REQUEST_CODE) {
            RuntimeTrace.trace("lightapp", "",
                    StringUtils.concat(new String[]{"BLUETOOTH_SETTING_REQUEST_CODE  ", "resultCode=",
                            Integer.toString(resultCode)}));
            // Both Bluetooth callback ids share request code 1, so whichever ones are pending are
            // answered together and then cleared.
            if (ThreadManager.isBluetoothEnabled()) {
                if (!TextUtils.isEmpty(this.mBluetoothCallbackId)) {
                    success(this.mBluetoothCallbackId);
                    this.mBluetoothCallbackId = null;
                }
                if (!TextUtils.isEmpty(this.mBluetoothV2CallbackId)) {
                    success(this.mBluetoothV2CallbackId);
                    this.mBluetoothV2CallbackId = null;
                }
            } else {
                if (!TextUtils.isEmpty(this.mBluetoothCallbackId)) {
                    fail("enable bluetooth failed", this.mBluetoothCallbackId);
                    this.mBluetoothCallbackId = null;
                }
                if (!TextUtils.isEmpty(this.mBluetoothV2CallbackId)) {
                    fail("enable bluetooth failed", this.mBluetoothV2CallbackId);
                    this.mBluetoothV2CallbackId = null;
                }
            }
        } else if (requestCode == LOCATION_SETTING_REQUEST_CODE) {
            RuntimeTrace.trace("lightapp", "",
                    StringUtils.concat(new String[]{"LOCATION_SETTING_REQUEST_CODE  ", "resultCode=",
                            Integer.toString(resultCode)}));
            // Answers mLocationCallbackId as saved by enableLocation.
            if (ThreadManager.isLocationServiceEnabled()) {
                success(this.mLocationCallbackId);
            } else {
                fail("enable location service failed", this.mLocationCallbackId);
            }
        } else if (requestCode == WIFI_SETTING_REQUEST_CODE) {
            RuntimeTrace.trace("lightapp", "",
                    StringUtils.concat(new String[]{"WIFI_SETTING_REQUEST_CODE  ", "resultCode=",
                            Integer.toString(resultCode)}));
            if (ThreadManager.isWifiEnabled()) {
                success(this.mWifiCallbackId);
            } else {
                // Failure carries code -1, matching the "canceled by user" code used in
                // enableWifi.
                fail(buildErrorResult(-1, "enable wifi failed"), this.mWifiCallbackId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWifiScanReceiver != null) {
            getContext().unregisterReceiver(mWifiScanReceiver);
            mWifiScanReceiver = null;
        }
        // Also undoes the receiver registered in onCreate, so that receiver does not outlive the
        // plugin.
        unregisterSystemEventBroadcastReceiver();
    }


    /**
     * Null or empty input returns "". Bytes come from the platform default charset, and each
     * digest byte is appended as hex text.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(str.getBytes());
            byte[] arrayOfByte = localMessageDigest.digest();
            DDStringBuilder localStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            for (byte b : arrayOfByte) {
                localStringBuilder.append(Integer.toHexString(b & 0xFF));
            }
            return localStringBuilder.toString();
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
        return "";
    }

    /**
     * Wraps the id as {"uuid": ...}; a JSON failure leaves the object empty.
     */
    private JSONObject buildUUIDResult(String uuid) {
        JSONObject result = new JSONObject();
        try {
            result.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A JSONException stops adding the remaining keys, and the partial object is still returned.
     */
    private JSONObject getPhoneInfo(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("screenWidth", ThreadManager.getScreenWidth(context));
            result.put("screenHeight", ThreadManager.getScreenHeight(context));
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            result.put("version", Build.VERSION.RELEASE);
            result.put("netInfo", ThreadManager.getNetInfo(context));
            result.put("operatorType", OperatorUtils.getOperatorType());
            result.put("SIMCard", SimInfoUtils.getSimCardInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps locale parts to the tags sent to apps. ("en","US") gives "en", ("zh","TW") gives
     * "zh-Hant", ("zh","CN") gives "zh-Hans", and ("fr","FR") gives "fr".
     */
    private String convertLocale(String language, String country) {
        if ("en".equals(language)) {
            return "en";
        }
        if ("zh".equals(language)) {
            if ("TW".equals(country)) {
                return "zh-Hant";
            }
            return "zh-Hans";
        }
        return language;
    }

    public static boolean isRoot() {
        boolean bool = false;
        try {
            // True if an su binary exists in either system path. Any exception while checking,
            // such as a SecurityException, leaves the result false.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                return bool;
            }
            bool = true;
        } catch (Exception e) {
        }
        return bool;
    }

    /**
     * Wi-Fi scan failures go through success, not fail, with resultCode and resultMessage in the
     * payload, so callers tell them apart by resultCode. keepCallback decides whether the callback
     * stays open for a later answer.
     */
    private void notifyWifiScanFail(String callbackId, boolean keepCallback, int resultCode, String resultMessage) {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_RESULT_CODE, resultCode);
            result.put(KEY_RESULT_MESSAGE, resultMessage);
        } catch (JSONException e) {
            RuntimeTrace.trace("lightapp", "", CommonUtils.getStackMsg(e));
            e.printStackTrace();
        }
        success(result, callbackId, keepCallback);
    }
}
