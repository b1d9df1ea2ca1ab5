/*
 * Holds the attendance device list for the logged-in user, together with a per-corp Bluetooth way
 * map, a manual-check flag and a fae page model. It saves them as JSON strings through anr so they
 * can be reloaded after a restart. Data arrives from a getDingAtmList request, from an
 * updateBluetoothConfig request whose response embeds the same push model, or from a pushed byte
 * array; each path writes the model into the fields, saves them and calls notifyListener. Both
 * request paths share requestingUid: tryCheckLoginState sets it and the result or failure handlers
 * clear it. init registers a foreground listener that refetches when no result is recorded or the
 * last one is over 24 hours old.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.IOUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.idl.ATManageIService;
import com.alibaba.lightapp.runtime.idl.AtmManageV2IService;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateParam;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothConfigUpdateResponse;
import com.alibaba.lightapp.runtime.idl.model.DingAtmPushModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.laiwang.idl.client.ServiceFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taurus.abr;
import taurus.aja;
import taurus.aje;
import taurus.ams;
import taurus.anr;
import taurus.aod;
import taurus.fae;
import taurus.fgp;
import taurus.kep;
import taurus.ker;
import taurus.kft;

/**
 * 负责管理考勤设备列表
 */
public class DeviceListUtils {
    private static final String TAG = "DeviceList";
    private static final String TRACE_MODULE = "Beacon";

    /**
     * Key of a JSON array in which each element is one device serialized as its own JSON string.
     */
    private static final String DEVICE_LIST_LOCAL_CACHE_KEY = "device_list_kaoqin";
    /**
     * Set true once a request result is accepted; init fetches only while it reads false.
     */
    private static final String DEVICE_LIST_REQUEST_KEY = "device_request_key";
    /**
     * Epoch milliseconds of the last accepted result; saveUpdateDeviceListState resets it to 0.
     */
    private static final String DEVICE_LAST_REQUEST_TIME_KEY = "device_last_request_time_key";
    private static final String SP_KEY_DEVICE_ENABLE_MANUAL_CHECK = "device_enable_manual_check";
    private static final String SP_KEY_DEVICE_BLUETOOTH_WAY_CHECK_CORP = "device_bluetooth_way_check_corp";
    private static final String SP_KEY_BLE_CHECK_VALUE_PAGE_MODEL = "ble_check_value_page_model";

    /**
     * Copy-on-write, so readers such as getModel and the notify runnable iterate a stable snapshot
     * while clear and addAll replace the contents.
     */
    private final List<DingAtmInfoModel> mDeviceList = new CopyOnWriteArrayList<>();
    /**
     * corpId to Bluetooth way value, read back only through getBlueToothWayModel.
     */
    private final Map<String, String> mCorpBluetoothWayMap = new ConcurrentHashMap<>();
    /**
     * Raw server flag; callers should read it through isEnableManualCheck, which also requires the
     * BeaconConfig switch.
     */
    private boolean mEnableManualCheck;
    private fae mBleCheckValuePageModel;

    // 如果不为空,表示正在请求中,参数为用户id
    private Long requestingUid;
    /**
     * In-memory mirror of DEVICE_LIST_REQUEST_KEY, used by the foreground check to decide whether
     * a fetch is still owed.
     */
    private boolean isAlreadyRequestDeviceList;

    /**
     * Package-private, so instances can only be created inside this package.
     */
    DeviceListUtils() {}

    public List<DingAtmInfoModel> getDeviceList() {
        // Returns a copy, so callers can change the result without touching the held list.
        return new ArrayList<>(mDeviceList);
    }

    public int getDeviceCount() {
        return mDeviceList.size();
    }

    /**
     * Counts on a snapshot and skips null entries. TextUtils.equals treats two nulls as equal, so
     * a null corpId counts the models whose corpId is also null.
     */
    public int getDeviceCountByCorpId(String corpId) {
        int count = 0;
        List<DingAtmInfoModel> atmInfoModelList = new ArrayList<>(mDeviceList);
        for (DingAtmInfoModel tempModel : atmInfoModelList) {
            if (tempModel == null) {
                continue;
            }
            if (TextUtils.equals(tempModel.corpId, corpId)) {
                count++;
            }
        }
        return count;
    }

    public boolean isEnableManualCheck() {
        // Both parts must hold: a server value of true is ignored while
        // BeaconConfig.isEnableBlueToothManualCheck is off.
        return mEnableManualCheck && BeaconConfig.isEnableBlueToothManualCheck();
    }

    public void init() {
        // 切换前后台时,根据设置的刷新时间,对设备进行刷新
        ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE"))
            .registerAppStateListener(mAPPStateListener);
        long userId = abr.a().c();
        // A user id of zero or less counts as not logged in; nothing is loaded and no request is
        // made.
        if (userId <= 0) {
            // 未登录
            return;
        }
        loadCache();
        // A previous accepted result means no startup fetch; the foreground check handles later
        // refreshes.
        isAlreadyRequestDeviceList = anr.a(DEVICE_LIST_REQUEST_KEY, false);
        if (!isAlreadyRequestDeviceList) {
            requestDeviceList(false);
        }
    }

    private void loadCache() {
        // Clears before parsing, so a missing or unparsable cache leaves the list empty rather
        // than stale.
        mDeviceList.clear();
        String jsonStrConfig = anr.c(DEVICE_LIST_LOCAL_CACHE_KEY);
        if (!TextUtils.isEmpty(jsonStrConfig)) {
            try {
                List<DingAtmInfoModel> list = new ArrayList<>();
                // If the array itself fails to parse, the exception skips addAll and nothing is
                // added; single bad entries are dropped earlier because json2DingAtmInfoModel
                // returns null for them.
                JSONArray jsonArray = new JSONArray(jsonStrConfig);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String tempJsonStr = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(tempJsonStr)) {
                        DingAtmInfoModel model = json2DingAtmInfoModel(tempJsonStr);
                        if (model != null) {
                            list.add(model);
                        }
                    }
                }
                mDeviceList.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when the device cache was empty or broken, and the listener is always notified
        // afterwards.
        loadManualCheckCache();
        notifyListener();
    }

    private void loadManualCheckCache() {
        // With the switch off, none of the manual-check fields are touched, so they keep their
        // current values.
        if (!BeaconConfig.isEnableBlueToothManualCheck()) {
            return;
        }
        mEnableManualCheck = anr.a(SP_KEY_DEVICE_ENABLE_MANUAL_CHECK, false);
        mCorpBluetoothWayMap.clear();
        String canScanDeviceMapStr = anr.c(SP_KEY_DEVICE_BLUETOOTH_WAY_CHECK_CORP);
        if (!TextUtils.isEmpty(canScanDeviceMapStr)) {
            Map map = ams.a(canScanDeviceMapStr, Map.class);
            if (map != null) {
                for (Object key : map.entrySet()) {
                    if (!(key instanceof Map.Entry)) {
                        continue;
                    }
                    Map.Entry keyEntry = (Map.Entry)key;
                    Object tempKey = keyEntry.getKey();
                    Object tempValue = keyEntry.getValue();
                    // Only entries whose key and value are both String are copied; any other pair
                    // is dropped.
                    if (tempKey instanceof String && tempValue instanceof String) {
                        mCorpBluetoothWayMap.put((String)tempKey, (String)tempValue);
                    }
                }
            }
        }
        String bleCheckValuePageModelStr = anr.c(SP_KEY_BLE_CHECK_VALUE_PAGE_MODEL);
        // When nothing is stored, the previous mBleCheckValuePageModel is kept rather than set to
        // null.
        if (!TextUtils.isEmpty(bleCheckValuePageModelStr)) {
            mBleCheckValuePageModel = ams.a(bleCheckValuePageModelStr, fae.class);
        }
    }

    private void saveCache(List<DingAtmInfoModel> deviceList, Map<String, String> enableManualCheck,
        boolean enableBlueToothManualCheck, fae bleCheckValuePageModel) {
        // A null list removes the key through anr.a instead of storing an empty array. The
        // manual-check data below is saved in both cases.
        if (deviceList != null) {
            JSONArray jsonArray = new JSONArray();
            for (DingAtmInfoModel tempModel : deviceList) {
                String tempJsonStr = dingAtmInfoModel2Json(tempModel);
                if (!TextUtils.isEmpty(tempJsonStr)) {
                    jsonArray.put(tempJsonStr);
                }
            }
            anr.b(DEVICE_LIST_LOCAL_CACHE_KEY, jsonArray.toString());
        } else {
            anr.a(DEVICE_LIST_LOCAL_CACHE_KEY);
        }
        saveManualCheckCache(enableManualCheck, enableBlueToothManualCheck, bleCheckValuePageModel);
    }

    private void saveManualCheckCache(Map<String, String> enableManualCheck, boolean enableBlueToothManualCheck,
        fae bleCheckValuePageModel) {
        // The save side is gated by a different BeaconConfig switch than the load side, so with it
        // off the stored manual-check values stay as they were.
        if (!BeaconConfig.isEnableBluetoothManualCheckSaveData()) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "[Beacon] [DL] saveManualCheckCache isNotEnableBluetoothManualCheckSaveData");
            return;
        }
        // The boolean parameter receives mEnableManualCheck, while the Map parameter named
        // enableManualCheck receives the corp Bluetooth way map.
        anr.b(SP_KEY_DEVICE_ENABLE_MANUAL_CHECK, enableBlueToothManualCheck);
        if (enableManualCheck != null) {
            String mapStr = ams.a(enableManualCheck);
            // If serializing the map yields null, the previously stored value is left in place.
            if (mapStr != null) {
                anr.b(SP_KEY_DEVICE_BLUETOOTH_WAY_CHECK_CORP, mapStr);
            }
        } else {
            anr.a(SP_KEY_DEVICE_BLUETOOTH_WAY_CHECK_CORP);
        }

        if (bleCheckValuePageModel != null) {
            anr.b(SP_KEY_BLE_CHECK_VALUE_PAGE_MODEL, ams.a(bleCheckValuePageModel));
        } else {
            anr.a(SP_KEY_BLE_CHECK_VALUE_PAGE_MODEL);
        }
    }

    /**
     * Writes ten fields. On an exception the object built so far is still returned, so the cached
     * entry may be partial.
     */
    private String dingAtmInfoModel2Json(DingAtmInfoModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("corpId", model.corpId);
            jsonObject.put("deviceUid", model.deviceUid);
            jsonObject.put("devId", model.devId);
            jsonObject.put("devServiceId", model.devServiceId);
            jsonObject.put("deviceName", model.deviceName);
            jsonObject.put("isAtmAdmin", model.isAtmAdmin);
            jsonObject.put("distance", model.distance);
            jsonObject.put("needCheckFace", model.needCheckFace);
            jsonObject.put("distanceMode", model.distanceMode);
            jsonObject.put("macAddress", model.macAddress);
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                aod.a(new String[]{"[Beacon] [DL] dingAtmInfoModel2Json error,", CommonUtils.getStackMsg(e)}));
        }
        return jsonObject.toString();
    }

    private DingAtmInfoModel json2DingAtmInfoModel(String jsonStr) {
        try {
            DingAtmInfoModel model = new DingAtmInfoModel();
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The first seven fields use strict getters, so an entry missing any of them throws
            // and is dropped. The last three use opt getters that default to false, 0 and "", so
            // entries written without those keys still load.
            model.corpId = jsonObject.getString("corpId");
            model.deviceUid = jsonObject.getLong("deviceUid");
            model.devId = jsonObject.getLong("devId");
            model.devServiceId = jsonObject.getInt("devServiceId");
            model.deviceName = jsonObject.getString("deviceName");
            model.isAtmAdmin = jsonObject.getBoolean("isAtmAdmin");
            model.distance = jsonObject.getInt("distance");
            model.needCheckFace = jsonObject.optBoolean("needCheckFace");
            model.distanceMode = jsonObject.optInt("distanceMode");
            model.macAddress = jsonObject.optString("macAddress");
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                aod.a(new String[]{"[Beacon] [DL] json2DingAtmInfoModel error,", CommonUtils.getStackMsg(e)}));
            return null;
        }
    }

    public void forceUpdateDeviceList() {
        // Resetting the flag matters: if the request below is refused because one is already
        // running, the next foreground event still sees no recorded result and fetches again.
        saveUpdateDeviceListState();
        requestDeviceList(false);
    }

    public void forceUpdateDeviceList(String corpId, String updateType, String param, Callback<Void> callback) {
        saveUpdateDeviceListState();
        updateBluetoothConfig(corpId, updateType, param, callback);
    }

    private void saveUpdateDeviceListState() {
        isAlreadyRequestDeviceList = false;
        // 清除本地保存的请求设备列表的时间
        anr.b(DEVICE_LAST_REQUEST_TIME_KEY, 0L);
    }

    /**
     * fromDaily only decides whether the device-change statistic is reported; the list is replaced
     * either way.
     */
    private void requestDeviceList(final boolean fromDaily) {
        if (!tryCheckLoginState(null)) {
            return;
        }
        RuntimeTrace.trace(TRACE_MODULE, TAG, "[Beacon] [DL] start requestDeviceList");
        final aja callback =
            new aja<DingAtmPushModel>() {
                @Override
                public void onDataReceived(DingAtmPushModel result) {
                    dealRequestAtmListResult(result, fromDaily);
                }

                @Override
                public void onException(String code, String msg) {
                    RuntimeTrace.trace(TRACE_MODULE, TAG,
                        aod.a(new String[]{"[Beacon] [DL] requestDeviceList fail, code=", code, "; msg=", msg}));
                    // Clearing the guard on failure lets the next request go through; the held
                    // list and cache are left unchanged.
                    requestingUid = null;
                    KaoQinStatistic.deviceListFail(code, msg);
                }

                @Override
                public void onProgress(Object progressData, int progress) {}
            };
        aje<DingAtmPushModel, DingAtmPushModel> request =
            new aje<DingAtmPushModel, DingAtmPushModel>(callback) {
                @Override
                public DingAtmPushModel convertDo(DingAtmPushModel ding) {
                    return ding;
                }
            };
        ATManageIService service = ServiceFactory.get(ATManageIService.class);
        service.getDingAtmList(request);
    }

    /**
     * 用于主动请求列表
     */
    public void updateBluetoothConfig(String corpId, String updateType, String data, Callback<Void> callback) {
        // Error codes sent to the callback: -2 for empty corpId or updateType, -3 for not logged
        // in, -4 for a request already running for this user, -5 for a null response.
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(updateType)) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "[Beacon] [DL] updateBluetoothConfig return, invalid params");
            CallbackUtils.onException(callback, "-2", "invalid params");
            return;
        }
        if (!tryCheckLoginState(callback)) {
            return;
        }
        RuntimeTrace.trace(TRACE_MODULE, TAG, "[Beacon] [DL] start updateBluetoothConfig");
        AtmBluetoothConfigUpdateParam param = new AtmBluetoothConfigUpdateParam();
        param.corpId = corpId;
        param.updateType = updateType;
        param.data = data;

        final aja<AtmBluetoothConfigUpdateResponse> requestCallback =
            new aja<AtmBluetoothConfigUpdateResponse>() {
                @Override
                public void onDataReceived(AtmBluetoothConfigUpdateResponse result) {
                    // A null response only clears the guard, because dealRequestAtmListResult,
                    // which would otherwise clear it, is not called.
                    if (result == null) {
                        requestingUid = null;
                        RuntimeTrace.trace(TRACE_MODULE, TAG,
                            "[Beacon] [DL] updateBluetoothConfig success, no response");
                        CallbackUtils.onException(callback, "-5", "request success, but response is null");
                        return;
                    }
                    // Success is reported before the embedded list is applied, and
                    // dealRequestAtmListResult may still discard it if requestingUid no longer
                    // matches the current user.
                    CallbackUtils.onSuccess(callback, null);
                    dealRequestAtmListResult(result.dingAtmPushModel, false);
                }

                @Override
                public void onException(String code, String msg) {
                    RuntimeTrace.trace(TRACE_MODULE, TAG,
                        aod.a(new String[]{"[Beacon] [DL] updateBluetoothConfig fail, code=", code, "; msg=", msg}));
                    requestingUid = null;
                    CallbackUtils.onException(callback, code, msg);
                    KaoQinStatistic.deviceListFail(code, msg);
                }

                @Override
                public void onProgress(Object progressData, int progress) {}
            };
        aje<AtmBluetoothConfigUpdateResponse, AtmBluetoothConfigUpdateResponse> convertRequestCallback =
            new aje<AtmBluetoothConfigUpdateResponse, AtmBluetoothConfigUpdateResponse>(
                requestCallback) {
                @Override
                public AtmBluetoothConfigUpdateResponse convertDo(AtmBluetoothConfigUpdateResponse response) {
                    return response;
                }
            };
        AtmManageV2IService service = ServiceFactory.get(AtmManageV2IService.class);
        service.updateBluetoothConfig(param, convertRequestCallback);
    }

    /**
     * Has a side effect: on success it claims requestingUid for the current user, so every
     * caller's result and failure paths must clear it.
     */
    private boolean tryCheckLoginState(Callback<Void> callback) {
        long userId = abr.a().c();
        if (userId <= 0) {
            // 未登录
            CallbackUtils.onException(callback, "-3", "not login");
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                "[Beacon] [DL] updateBluetoothConfig ignore, not login");
            return false;
        }
        // The Long is unboxed for the comparison, so a request is refused only when the running
        // one belongs to the same user id.
        if (requestingUid != null && requestingUid == userId) {
            CallbackUtils.onException(callback, "-4", "requesting");
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                "[Beacon] [DL] updateBluetoothConfig ignore, requesting");
            return false;
        }
        requestingUid = userId;
        return true;
    }

    /**
     * Logs what arrived, then applies it only while requestingUid still equals the current user,
     * and always clears the guard at the end.
     */
    private void dealRequestAtmListResult(DingAtmPushModel dingAtmPushModel, boolean fromDaily) {
        if (dingAtmPushModel == null || dingAtmPushModel.atmInfoModelList == null) {
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                "[Beacon] [DL] requestDeviceList success, no devices");
        } else {
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                aod.a(new String[]{"[Beacon] [DL] requestDeviceList success, devices:",
                    getDeviceIdsString(dingAtmPushModel.atmInfoModelList)}));
        }
        long userId = abr.a().c();
        // userId 与当前不同,可能发生多次切换账号的操作,结果做废
        if (requestingUid != null && requestingUid == userId) {
            if (fromDaily) {
                try {
                    List<DingAtmInfoModel> newLists = null;
                    if (dingAtmPushModel != null) {
                        newLists = dingAtmPushModel.atmInfoModelList;
                    }
                    // Runs before the list is cleared, so the old list is compared with the new
                    // one; this feeds only the statistic.
                    boolean isDeviceListChange = !compareDingAtmInfoModel(mDeviceList, newLists);
                    KaoQinStatistic.syncDeviceList(isDeviceListChange);
                } catch (Throwable tb) {
                }
            }
            mDeviceList.clear();
            mCorpBluetoothWayMap.clear();
            // With a null model the list and map are still cleared and saved empty, but
            // mEnableManualCheck and mBleCheckValuePageModel keep their old values.
            if (dingAtmPushModel != null) {
                if (dingAtmPushModel.atmInfoModelList != null) {
                    mDeviceList.addAll(dingAtmPushModel.atmInfoModelList);
                }
                if (dingAtmPushModel.corpBluetoothWayMap != null) {
                    mCorpBluetoothWayMap.putAll(dingAtmPushModel.corpBluetoothWayMap);
                }
                // A null Boolean from the server is read as false.
                mEnableManualCheck = dingAtmPushModel.enableManualCheck != null ? dingAtmPushModel.enableManualCheck : false;
                // A fresh fae is built on each result, with a taken from bluetoothIntroduceUrl and
                // b from bluetoothIntroduceV2.
                mBleCheckValuePageModel = new fae();
                mBleCheckValuePageModel.a = dingAtmPushModel.bluetoothIntroduceUrl;
                mBleCheckValuePageModel.b = dingAtmPushModel.bluetoothIntroduceV2;

                BleVoiceManager.getInstance().update(dingAtmPushModel.voiceList);
            }
            // The request flag and timestamp are recorded only for an accepted result, which is
            // what stops the foreground check from refetching.
            isAlreadyRequestDeviceList = true;
            anr.b(DEVICE_LIST_REQUEST_KEY, true);
            anr.b(DEVICE_LAST_REQUEST_TIME_KEY, System.currentTimeMillis());

            saveCache(mDeviceList, mCorpBluetoothWayMap, mEnableManualCheck,mBleCheckValuePageModel);
            notifyListener();
        }

        requestingUid = null;
        String syncResult = "1";
        // Reports the list as it is after handling: "0" when it ended up empty, "1" otherwise,
        // even when the result was discarded.
        if (mDeviceList.isEmpty()) {
            syncResult = "0";
        }
        KaoQinStatistic.deviceListSuccess(syncResult);
    }

    /**
     * 比较两个设备list的uid内容是否完全一样
     * 返回 false,表示列表不一样;返回true,表示列表一样
     */
    private boolean compareDingAtmInfoModel(List<DingAtmInfoModel> oldLists, List<DingAtmInfoModel> newLists) {
        // Compares deviceUid values only and ignores order: old [5, 7] and new [7, 5] have the
        // same size, removeAll empties the old list, and the method returns true.
        List<Long> oldUids = new ArrayList<>();
        List<Long> newUids = new ArrayList<>();
        if (oldLists != null) {
            for (DingAtmInfoModel model : oldLists) {
                // A null model in either list throws here; in dealRequestAtmListResult that is
                // caught and only the statistic is skipped.
                oldUids.add(model.deviceUid);
            }
        }
        if (newLists != null) {
            for (DingAtmInfoModel model : newLists) {
                newUids.add(model.deviceUid);
            }
        }
        if (oldUids.size() != newUids.size()) {
            return false;
        }
        oldUids.removeAll(newUids);
        return oldUids.isEmpty();
    }

    private String getDeviceIdsString(List<DingAtmInfoModel> newList) {
        // Joins devId values with a trailing comma, for example devIds 11 and 12 give "11,12,".
        if (newList == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (DingAtmInfoModel i : newList) {
            if (i == null) {
                continue;
            }
            builder.append(i.devId);
            builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Unlike the request path, a push is applied at once with no requestingUid check, and it does
     * not update the request flag or timestamp.
     */
    public void onReceivePush(byte[] pushAtmListByte) {
        DingAtmPushModel model = convertBytes2Object(DingAtmPushModel.class, pushAtmListByte);
        if (model == null) {
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                "[Beacon] [DL] push receive new device fail, not devices");
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("[Beacon] [DL] push receive new device success, devices");
        builder.append(":");
        // The device list and the corp map are replaced only when the push carries them. The
        // manual-check flag and the page model below are always overwritten.
        if (model.atmInfoModelList != null) {
            builder.append(getDeviceIdsString(model.atmInfoModelList));
            mDeviceList.clear();
            mDeviceList.addAll(model.atmInfoModelList);
        }
        if (model.corpBluetoothWayMap != null) {
            // The label reads enableManualCheck, but the number logged is the size of the corp
            // Bluetooth way map.
            builder.append("; enableManualCheck.size:");
            builder.append(model.corpBluetoothWayMap.size());
            mCorpBluetoothWayMap.clear();
            mCorpBluetoothWayMap.putAll(model.corpBluetoothWayMap);
        }
        mEnableManualCheck = model.enableManualCheck == null ? false : model.enableManualCheck;
        mBleCheckValuePageModel = new fae();
        mBleCheckValuePageModel.a = model.bluetoothIntroduceUrl;
        mBleCheckValuePageModel.b = model.bluetoothIntroduceV2;

        BleVoiceManager.getInstance().update(model.voiceList);

        RuntimeTrace.trace(TRACE_MODULE, TAG, builder.toString());
        saveCache(mDeviceList, mCorpBluetoothWayMap, mEnableManualCheck, mBleCheckValuePageModel);
        notifyListener();
    }

    /**
     * 根据dev获取具体的model
     */
    public DingAtmInfoModel getModel(long bluetoothId, long eaDeviceId) {
        // Returns the first model whose int devServiceId equals bluetoothId and whose devId equals
        // eaDeviceId, or null if none matches.
        for (DingAtmInfoModel model : mDeviceList) {
            if (model.devServiceId == bluetoothId && model.devId == eaDeviceId) {
                return model;
            }
        }
        return null;
    }

    public String getBlueToothWayModel(String corpId) {
        // Returns null for an empty corpId, while the BeaconConfig switch is off, or when the corp
        // has no entry.
        if (TextUtils.isEmpty(corpId) || !BeaconConfig.isEnableBlueToothManualCheck()) {
            return null;
        }
        return mCorpBluetoothWayMap.get(corpId);
    }

    public boolean isOpenBlueToothManualCheck() {
        return isEnableManualCheck();
    }

    public String getBleCheckValuePageUrl() {
        // Reads the field once into a local so the null check and the read use the same object;
        // returns "" when no model is held.
        fae bleCheckValuePageModel = mBleCheckValuePageModel;
        return bleCheckValuePageModel != null ? bleCheckValuePageModel.a : "";
    }

    public fae getBleCheckValuePageModel() {
        return mBleCheckValuePageModel;
    }

    private APPStateListener mAPPStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            long userId = abr.a().c();
            if (userId <= 0) {
                // 未登录
                return;
            }
            // Milliseconds of the last accepted result, which forceUpdateDeviceList resets to 0.
            long daily = anr.d(DEVICE_LAST_REQUEST_TIME_KEY);

            long now = System.currentTimeMillis();
            // Example with the switch off: a last request 23 hours ago returns here; 25 hours ago
            // goes on and sets fromDaily to true. With isEnableRemoveOldDailyLwp on, any recorded
            // result stops the refetch.
            if (isAlreadyRequestDeviceList && (now - daily <= 24 * 60 * 60 * 1000 || BeaconConfig.isEnableRemoveOldDailyLwp())) {
                // 请求过设备, 24小时内不重新请求
                return;
            }
            if (isAlreadyRequestDeviceList) {
                RuntimeTrace.trace(TRACE_MODULE, TAG, "[Beacon] [DL] last request time over 24h, update device list");
            }
            // 上次请求时间距今超过一天时,标记为每日同步
            boolean fromDaily = daily > 0 && now - daily > 24 * 60 * 60 * 1000;
            // fromDaily needs a stored time above 0, so a fetch after forceUpdateDeviceList or
            // before any result is not counted as a daily sync.
            requestDeviceList(fromDaily);
        }

        @Override
        public void onEnterBackground() {}
    };

    /**
     * 登陆
     */
    public void onLogin() {
        // Unlike init, login always requests, whatever the stored flag says.
        isAlreadyRequestDeviceList = anr.a(DEVICE_LIST_REQUEST_KEY, false);
        loadCache();
        requestDeviceList(false);
    }

    /**
     * 登出
     */
    public void onLogout() {
        // Only memory is cleared; the stored keys stay as they are until the next save.
        mDeviceList.clear();
        mCorpBluetoothWayMap.clear();
        mEnableManualCheck = false;
        mBleCheckValuePageModel = null;
        notifyListener();
    }

    private <T> T convertBytes2Object(Class<T> aClass, byte[] bytes) {
        // Returns null and logs when decoding throws; the stream is closed in finally on every
        // path.
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            return (T)kep.a((Type)aClass, new ker(new kft(bais, bytes.length)).b());
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace(TRACE_MODULE, TAG,
                aod.a(new String[]{"[Beacon] [DL] convertBytes2Object error,", CommonUtils.getStackMsg(e)}));
        } finally {
            IOUtils.close(bais);
        }
        return null;
    }

    public interface OnDeviceListChangeListener {
        /**
         * Receives a copy of the list taken when the debounced runnable runs.
         */
        void onNewDeviceList(List<DingAtmInfoModel> deviceList);
    }

    /**
     * Only one listener is held; each call to the setter replaces the previous one.
     */
    private OnDeviceListChangeListener mOnDeviceListChangeListener;

    public void setOnDeviceListChangeListener(OnDeviceListChangeListener listener) {
        this.mOnDeviceListChangeListener = listener;
    }

    private void notifyListener() {
        // Removing the pending runnable first means several calls within 200 ms lead to one
        // notification.
        fgp.a().removeCallbacks(mNotifyRunnable);
        // 延迟发送通知刷新
        fgp.a().postDelayed(mNotifyRunnable, 200L);
    }

    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnDeviceListChangeListener != null) {
                // The copy is taken at run time, so the listener sees the latest list rather than
                // the list at the time of the call.
                mOnDeviceListChangeListener.onNewDeviceList(new ArrayList<>(mDeviceList));
            }
        }
    };
}
