/*
 * Keeps the current user's attendance devices in memory and in PreferenceStore, together with a
 * second list holding the devIds of the devices that came in a result's new lists. Results come
 * from a network call through AtmPunchIService or from a push. Both paths reach dealNewDevices,
 * which drops results older than the stored timestamp, flattens the per-corp old and new lists,
 * replaces both lists, persists them and schedules a debounced listener callback.
 * tryCheckLoginState gates each request on login, on no request being in flight for that uid, on a
 * switch, and on an interval that grows with failures. init registers a foreground hook that
 * requests when a previous request never completed or a day has passed; loadCache restores state
 * at init or login.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmCorpModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoResult;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmItemModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.idl.AtmPunchIService;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import taurus.AccountManager;
import taurus.ConvertCallback;
import taurus.DataCallback;
import taurus.JsonUtils;
import taurus.ListUtils;
import taurus.LongParser;
import taurus.MainHandlerProvider;
import taurus.PreferenceStore;
import taurus.StringUtils;

public class DeviceListUtilsV2 {
    private static final String TAG = "DeviceListV2";

    private static final String DEVICE_LIST_LOCAL_CACHE_KEY = "device_list_v2_kaoqin";
    /**
     * Set true when a request starts and false when one completes or a push arrives; read with
     * default true, so a missing value also counts as a pending request on the next foreground.
     */
    private static final String DEVICE_LIST_REQUEST_KEY = "device_list_v2_request_key_v2";
    /**
     * JSON list of the devIds kept in mPunchDeviceIdList, written by saveCache and read back by
     * loadCache.
     */
    private static final String DEVICE_LIST_PUNCH_DEVICE_IDS = "device_list_v2_punch_device_ids";
    /**
     * Wall-clock millis of the last completed request; onEnterForeground compares it against a
     * 24-hour window.
     */
    private static final String DEVICE_LAST_REQUEST_TIME_KEY = "device_list_v2_last_request_time_key";

    /**
     * CopyOnWriteArrayList lets readers such as getModel iterate a snapshot while dealNewDevices
     * clears and refills the list from a callback.
     */
    private final List<DingAtmInfoModel> mDeviceList = new CopyOnWriteArrayList<>();
    /**
     * devIds taken only from the new lists of the last handled result; isPunchDevice and the scene
     * filter in getModel read it.
     */
    private final List<Long> mPunchDeviceIdList = new CopyOnWriteArrayList<>();

    /**
     * uid of the request in flight, or null when none; it blocks duplicate requests and lets a
     * late result be discarded after an account switch.
     */
    private Long requestingUid;
    /**
     * Multiplier on the request interval: starts at 1 and grows by one per failure, capped at
     * REQUEST_MAX_RETRY_TIME, so it goes 1, 2, 3, 3.
     */
    private int requestRetryTimes = 1;
    /**
     * elapsedRealtime at the last started request; held only in memory, so it starts at 0 and the
     * first request of a process passes the interval check.
     */
    private long lastRequestTime;

    private DeviceListUtils.OnDeviceListChangeListener mOnDeviceListChangeListener;

    private APPStateListener mAPPStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            if (AccountManager.getInstance().getUid() <= 0) {
                return;
            }

            long lastTime = PreferenceStore.getLong(DEVICE_LAST_REQUEST_TIME_KEY);
            // 86400000 ms is 24 hours; a daily refresh also needs the config switch, and a stored
            // time of 0 always exceeds the window.
            boolean isFromDaily = (System.currentTimeMillis() - lastTime) > 86400000L
                    && BeaconConfig.isEnableDailyUpdatePunchEventDevices();
            // Still true when the last request started but never reached dealRequestAtmListResult,
            // for example after a failure or process death.
            boolean isTooLong2OrUpdateVersion
                    = PreferenceStore.getBoolean(DEVICE_LIST_REQUEST_KEY, true);
            if (isTooLong2OrUpdateVersion || isFromDaily) {
                RuntimeTrace.trace("Beacon", TAG,
                        CommonUtils.getAppendString(
                                "[Beacon] [DLV2] onEnterForeground and requestPunchAtmList, isTooLong2OrUpdateVersion=",
                                isTooLong2OrUpdateVersion,
                                "; isFromDaily=", isFromDaily
                        ));
                // isFromDaily travels through to dealNewDevices, where it makes the result get
                // compared with the previous list for statistics.
                requestPunchAtmList(isFromDaily);
            }
        }

        @Override
        public void onEnterBackground() {
        }
    };

    /**
     * Runs on the main handler after notifyListener's delay and hands the listener a copy, so the
     * listener cannot change the internal list.
     */
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnDeviceListChangeListener != null) {
                mOnDeviceListChangeListener.onNewDeviceList(new ArrayList<>(mDeviceList));
            }
        }
    };

    DeviceListUtilsV2() {
    }

    /**
     * get device list
     *
     * @return device list
     */
    public List<DingAtmInfoModel> getDeviceList() {
        return new ArrayList<>(mDeviceList);
    }

    public int getDeviceCount() {
        return mDeviceList.size();
    }

    public int getDeviceCountByCorpId(String corpId) {
        int count = 0;
        // Counting over a snapshot keeps the count consistent even if the list is replaced
        // meanwhile.
        List<DingAtmInfoModel> list = new ArrayList<>(mDeviceList);
        for (DingAtmInfoModel model : list) {
            if (model == null) {
                continue;
            }
            if (TextUtils.equals(model.corpId, corpId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The foreground hook is registered whether or not a user is logged in; the cache is loaded
     * only for a logged-in user, otherwise onLogin loads it later.
     */
    public void init() {
        ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).registerAppStateListener(
                mAPPStateListener
        );
        if (AccountManager.getInstance().getUid() > 0) {
            loadCache();
        }
    }

    private void loadCache() {
        // Entries are gathered in a local list and added only after the whole array parses, so a
        // malformed array leaves the device list empty rather than half filled.
        mDeviceList.clear();

        String cache = PreferenceStore.getString(DEVICE_LIST_LOCAL_CACHE_KEY);
        if (!TextUtils.isEmpty(cache)) {
            try {
                List<DingAtmInfoModel> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(cache);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is itself a JSON string, as written by saveCache, and is
                    // parsed separately; entries that fail to parse are skipped.
                    String json = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(json)) {
                        DingAtmInfoModel model = json2DingAtmInfoModel(json);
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

        mPunchDeviceIdList.clear();
        String punchDeviceCache = PreferenceStore.getString(DEVICE_LIST_PUNCH_DEVICE_IDS);
        if (!TextUtils.isEmpty(punchDeviceCache)) {
            List<Long> list = JsonUtils.fromJson(punchDeviceCache, Long.class);
            if (list != null) {
                mPunchDeviceIdList.addAll(list);
            }
        }
        // Notifies even when both caches were empty, so the listener always sees the state after
        // loading.
        notifyListener();
    }

    private void saveCache(List<DingAtmInfoModel> deviceList, List<Long> punchDeviceIdList) {
        // With the switch off nothing is written and any earlier cache stays in place, so
        // loadCache can still restore older data.
        if (!SmartWorkInterface.getInterfaceImpl().enablePunchEventSaveData()) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] saveCache but is disable save punch event data");
            return;
        }

        if (deviceList != null) {
            // Each model is stored as a string element produced by dingAtmInfoModel2Json, matching
            // how loadCache reads it back.
            JSONArray jsonArray = new JSONArray();
            for (DingAtmInfoModel model : deviceList) {
                String json = dingAtmInfoModel2Json(model);
                if (!TextUtils.isEmpty(json)) {
                    jsonArray.put(json);
                }
            }
            PreferenceStore.put(DEVICE_LIST_LOCAL_CACHE_KEY, jsonArray.toString());
        } else {
            // A null list removes the key, while an empty list is stored as "[]"; both load back
            // as no devices.
            PreferenceStore.remove(DEVICE_LIST_LOCAL_CACHE_KEY);
        }

        if (punchDeviceIdList != null) {
            PreferenceStore.put(DEVICE_LIST_PUNCH_DEVICE_IDS, JsonUtils.toJson(punchDeviceIdList));
        } else {
            PreferenceStore.remove(DEVICE_LIST_PUNCH_DEVICE_IDS);
        }
    }

    /**
     * supportScenes is nested as a JSON string, not an array. If a put throws, the fields added so
     * far are still returned as JSON.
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
            if (model.supportScenes != null) {
                jsonObject.put("supportScenes", JsonUtils.toJson(model.supportScenes));
            }
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace("Beacon", TAG, StringUtils.join(
                    "[Beacon] [DLV2] dingAtmInfoModel2Json error,",
                    CommonUtils.getStackMsg(e)));
        }
        String json = jsonObject.toString();
        return json;
    }

    /**
     * corpId, deviceUid, devId, devServiceId, deviceName, isAtmAdmin and distance use get calls,
     * which throw when a key is missing and make the whole entry null. The later fields use opt
     * calls defaulting to false, 0 or "", so entries saved without them still load.
     */
    private DingAtmInfoModel json2DingAtmInfoModel(String json) {
        try {
            DingAtmInfoModel model = new DingAtmInfoModel();
            JSONObject jsonObject = new JSONObject(json);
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
            String supportScenesCache = jsonObject.optString("supportScenes");
            if (!TextUtils.isEmpty(supportScenesCache)) {
                model.supportScenes = JsonUtils.fromJson(supportScenesCache, String.class);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            RuntimeTrace.trace("Beacon", TAG, StringUtils.join(
                    "[Beacon] [DLV2] json2DingAtmInfoModel error,",
                    CommonUtils.getStackMsg(e)));
        }
        return null;
    }

    /**
     * tryCheckLoginState both checks the gates and claims the request slot, so it must run before
     * anything else here.
     */
    public void requestPunchAtmList(final boolean isFromDaily) {
        if (!tryCheckLoginState()) {
            return;
        }

        // 开始请求
        PreferenceStore.putBoolean(DEVICE_LIST_REQUEST_KEY, true);

        // The start time doubles as a request tag in traces and as the base for the round-trip
        // time rt.
        final long tag = SystemClock.elapsedRealtime();
        RuntimeTrace.trace("Beacon", TAG,
                CommonUtils.getAppendString("[Beacon] [DLV2] start requestPunchAtmList, tag=", tag));

        DataCallback dataCallback = new DataCallback<DingAtmInfoResult>() {
            @Override
            public void onDataReceived(DingAtmInfoResult atmList) {
                long rt = SystemClock.elapsedRealtime() - tag;
                RuntimeTrace.trace("punch_event", TAG, CommonUtils.getAppendString(
                        "[Beacon] [DLV2] requestPunchAtmList success tag=", tag, "; rt=", rt));
                SmartWorkInterface.getInterfaceImpl().commitPunchEventLwpSuccess("l5", rt);

                // Success handling, including clearing requestingUid and the pending flag, happens
                // entirely in dealRequestAtmListResult.
                dealRequestAtmListResult(atmList, isFromDaily);
            }

            @Override
            public void onProgress(Object o, int i) {
            }

            @Override
            public void onException(String code, String msg) {
                long rt = SystemClock.elapsedRealtime() - tag;
                RuntimeTrace.trace("Beacon", TAG, StringUtils.join(
                        "[Beacon] [DLV2] requestPunchAtmList fail, code=", code,
                        "; msg=", msg, "; tag=", tag, "; rt=", rt));
                // After this report the failure path frees the slot and raises the retry
                // multiplier, so the next attempt waits longer. The pending flag stays true, which
                // makes the next foreground try again.
                SmartWorkInterface.getInterfaceImpl().commitPunchEventLwpFail("l5", rt, code);

                // 结束请求
                requestingUid = null;

                // 增加重试时间
                requestRetryTimes = Math.min(requestRetryTimes + 1, REQUEST_MAX_RETRY_TIME);

                // devicelist-fail
                KaoQinStatistic.deviceListFail(code, msg);
            }
        };

        // The conversion step passes the service result through unchanged to dataCallback.
        ConvertCallback convertCallback = new ConvertCallback<DingAtmInfoResult, DingAtmInfoResult>(dataCallback) {

            @Override
            public DingAtmInfoResult convertDo(DingAtmInfoResult rawData) {
                return rawData;
            }
        };
        ServiceFactory.get(AtmPunchIService.class).getPunchAtmListV2(convertCallback);
    }

    /**
     * Checks run in order: login, duplicate request for the same uid, switch, then interval. Only
     * a call that passes all four changes state.
     */
    private boolean tryCheckLoginState() {
        long uid = AccountManager.getInstance().getUid();
        if (uid <= 0) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] updateBluetoothConfig ignore, not login");
            return false;
        }

        // 判断是否重复请求
        if (requestingUid != null && requestingUid.longValue() == uid) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] updateBluetoothConfig ignore, requesting");
            return false;
        }

        // 判断开关
        if (!SmartWorkInterface.getInterfaceImpl().enablePunchEventTouchOff()) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] updateBluetoothConfig ignore, switch close");
            return false;
        }

        // 请求需要有间隔缓冲
        long now = SystemClock.elapsedRealtime();
        // Worked example: if getRequestIntervalTime returns 30000 and two failures made
        // requestRetryTimes 3, a new request needs 90000 ms since the last start.
        if (now - lastRequestTime < BeaconConfig.getRequestIntervalTime() * requestRetryTimes) {
            RuntimeTrace.trace("punch_event", TAG, CommonUtils.getAppendString(
                    "[Beacon] [DLV2] updateBluetoothConfig ignore, at the interval of buffer, retryTimes=",
                    requestRetryTimes));
            return false;
        }

        // The timestamp and the in-flight uid are set only once every gate has passed, so rejected
        // calls never push back the interval.
        lastRequestTime = now;
        // 开始请求
        requestingUid = uid;

        return true;
    }

    /**
     * The result is applied only if the uid that started the request is still the logged-in one.
     */
    private void dealRequestAtmListResult(DingAtmInfoResult model, boolean isFromDaily) {
        long currentUid = AccountManager.getInstance().getUid();
        // 判断uid是否相同
        if (requestingUid != null && requestingUid.longValue() == currentUid) {
            // 解析新设备列表
            onRequestDevices(model, isFromDaily);
        } else {
            // 开始请求后因为某种原因导致uid变更了,
            // 所以这次请求无效（因为可以由其他手段导致用户发生切换）
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] request finish, but with invalid uid");
        }

        // 结束请求
        requestingUid = null;
        // The pending flag and the completion time are written even when the result was discarded
        // for a uid change, so that request still counts as done.
        PreferenceStore.putBoolean(DEVICE_LIST_REQUEST_KEY, false);
        PreferenceStore.putLong(DEVICE_LAST_REQUEST_TIME_KEY, System.currentTimeMillis());

        // devicelist-success
        KaoQinStatistic.deviceListSuccess(mDeviceList.isEmpty() ? "0" : "1");
    }

    private void onRequestDevices(DingAtmInfoResult atmList, boolean isFromDaily) {
        // A null result leaves the current lists and cache unchanged.
        if (atmList == null) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] request new device list, null model");
            return;
        }

        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [DLV2] request new device list");
        dealNewDevices(atmList, isFromDaily);
    }

    /**
     * Null models are skipped and a null input gives an empty list, so callers never receive null.
     */
    private List<Long> getDeviceIds(List<DingAtmInfoModel> deviceModels) {
        List<Long> ids = new ArrayList<>();
        if (deviceModels == null) {
            return ids;
        }

        for (DingAtmInfoModel model : deviceModels) {
            if (model == null) {
                continue;
            }
            ids.add(model.devId);
        }
        return ids;
    }

    /**
     * Used only for tracing; each id gets a trailing comma, for example devIds 11 and 12 give
     * "11,12,".
     */
    private String getDeviceIdsString(List<DingAtmInfoModel> deviceModels) {
        if (deviceModels == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (DingAtmInfoModel model : deviceModels) {
            if (model == null) {
                continue;
            }
            builder.append(model.devId).append(",");
        }
        return builder.toString();
    }

    /**
     * 处理推送
     *
     * @param infoModelList 设备信息
     */
    public void onReceivePush(List<DingAtmInfoResult> infoModelList) {
        // A push counts as fresh data, so the pending flag is cleared even when the push turns out
        // to be unusable below.
        PreferenceStore.putBoolean(DEVICE_LIST_REQUEST_KEY, false);

        if (infoModelList == null) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] push receive new device fail, null model");
            return;
        }
        // 防止受到脏数据, 避免空指针的问题
        infoModelList.removeAll(Collections.singleton(null));
        if (infoModelList.isEmpty()) {
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] push receive new device fail, empty devices");
            return;
        }
        RuntimeTrace.trace("Beacon", TAG,
                "[Beacon] [DLV2] push receive new device");
        // Sorts by timestamp descending, with null timestamps last; for timestamps 5, null, 9 the
        // order becomes 9, 5, null and the entry with 9 is handled.
        Collections.sort(infoModelList, new Comparator<DingAtmInfoResult>() {
            @Override
            public int compare(DingAtmInfoResult o1, DingAtmInfoResult o2) {
                if (o1.timestamp == null && o2.timestamp != null) {
                    return 1;
                } else if (o1.timestamp != null && o2.timestamp == null) {
                    return -1;
                } else if (o1.timestamp == null) {
                    return 0;
                } else {
                    return Long.compare(o2.timestamp, o1.timestamp);
                }
            }
        });
        // 取最新的那个
        dealNewDevices(infoModelList.get(0), false);
    }

    /**
     * 保存设备列表到缓存
     *
     * @param model 设备列表
     */
    public void dealNewDevices(DingAtmInfoResult model, boolean isFromDaily) {
        if (model == null) {
            return;
        }

        // A timestamp of 0 or less skips the staleness check and is still written as the stored
        // value, so the next result with a positive timestamp is accepted.
        long currentTime = LongParser.parse(model.timestamp, 0L);
        // 每个手机保存最新的那个更新版本
        if (currentTime > 0) {
            // Example: stored 200 and incoming 150 returns here with nothing changed; incoming 200
            // or more goes ahead, since equal timestamps are accepted.
            long localTime = PreferenceStore.getLong("punch_device_update_timestamp", 0L);
            // 不能覆盖其他版本更新的包
            if (localTime > currentTime) {
                return;
            }
        }
        PreferenceStore.putLong("punch_device_update_timestamp", currentTime);

        // 解析设备列表
        List<DingAtmCorpModel> corpDevices = model.dingAtmCorpModels;
        // A snapshot taken before clearing, used only for the daily comparison below.
        List<DingAtmInfoModel> previousDevices = new ArrayList<>(mDeviceList);
        mDeviceList.clear();
        mPunchDeviceIdList.clear();
        // A result with no corp list still replaces the data: both lists become empty, are
        // persisted and the listener is told.
        if (corpDevices == null) {
            // 当前没有打卡设备， 进行缓存
            saveCache(mDeviceList, mPunchDeviceIdList);
            notifyListener();
            RuntimeTrace.trace("Beacon", TAG,
                    "[Beacon] [DLV2] deal new devices fail, no device");
            return;
        }
        StringBuilder builder = new StringBuilder("[Beacon] [DLV2] deal new devices success, devices new:");
        Map<Boolean, List<DingAtmInfoModel>> corpDevicesMap = toDingAtmInfoModelMap(corpDevices);
        List<DingAtmInfoModel> newDevices = null;
        List<DingAtmInfoModel> oldDevices = null;
        // The combined list holds new devices first, then old ones, in the order the corps appear.
        List<DingAtmInfoModel> totalDevices = new ArrayList<>();
        if (corpDevicesMap != null) {
            newDevices = corpDevicesMap.get(true);
            if (newDevices != null) {
                totalDevices.addAll(newDevices);
            }
            oldDevices = corpDevicesMap.get(false);
            if (oldDevices != null) {
                totalDevices.addAll(oldDevices);
            }
        }
        RuntimeTrace.trace("Beacon", TAG,
                builder.append(getDeviceIdsString(newDevices)).append("; old:")
                        .append(getDeviceIdsString(oldDevices)).toString());

        // 判断和之前的是否有变化，如果没有变化上报一个比较
        if (isFromDaily) {
            try {
                // compareDingAtmInfoModel returns true when the lists match, so result is true
                // when the device set changed. Any exception is swallowed so the statistic cannot
                // stop the update.
                boolean result = !compareDingAtmInfoModel(previousDevices, totalDevices);
                KaoQinStatistic.syncDeviceList(result);
            } catch (Throwable t) {
            }
        }

        mDeviceList.addAll(totalDevices);
        // Only devices from the new lists become punch device ids; getDeviceIds never returns
        // null, and a null newDevices gives an empty list.
        List<Long> devIds = getDeviceIds(newDevices);
        if (devIds != null) {
            mPunchDeviceIdList.addAll(devIds);
        }

        saveCache(mDeviceList, mPunchDeviceIdList);
        notifyListener();
    }

    /**
     * 转为设备列表
     *
     * @return 非null
     */
    private Map<Boolean, List<DingAtmInfoModel>> toDingAtmInfoModelMap(List<DingAtmCorpModel> corpDevices) {
        // Key true holds devices from the new lists and key false those from the old lists; a key
        // is absent when no corp has devices of that kind.
        Map<Boolean, List<DingAtmInfoModel>> result = new HashMap<>();
        if (ListUtils.isEmpty(corpDevices)) {
            return result;
        }

        // 组织
        for (DingAtmCorpModel corpDevice : corpDevices) {
            if (corpDevice == null) {
                continue;
            }
            String corpId = corpDevice.corpId;

            // oldDevice
            List<DingAtmInfoModel> models = toDingAtmInfoModelList(corpDevice.oldDingAtmList, corpId);
            if (!ListUtils.isEmpty(models)) {
                if (result.get(false) == null) {
                    result.put(false, new ArrayList<>());
                }
                result.get(false).addAll(models);
            }

            // newDevice
            models = toDingAtmInfoModelList(corpDevice.newDingAtmList, corpId);
            if (!ListUtils.isEmpty(models)) {
                if (result.get(true) == null) {
                    result.put(true, new ArrayList<>());
                }
                result.get(true).addAll(models);
            }
        }

        return result;
    }

    /**
     * Returns null for a null or empty input. Each item's fields go through LongParser with 0 or
     * false as the given default, and corpId is copied from the enclosing corp.
     */
    private List<DingAtmInfoModel> toDingAtmInfoModelList(List<DingAtmItemModel> itemModels,
                                                          String corpId) {
        if (ListUtils.isEmpty(itemModels)) {
            return null;
        }

        List<DingAtmInfoModel> models = new ArrayList<>();
        for (DingAtmItemModel itemModel : itemModels) {
            if (itemModel == null) {
                continue;
            }
            DingAtmInfoModel model = new DingAtmInfoModel();
            model.corpId = corpId;
            model.deviceUid = LongParser.parse(itemModel.deviceUid, 0L);
            model.devId = LongParser.parse(itemModel.devId, 0L);
            model.devServiceId = LongParser.parse(itemModel.devServiceId, 0);
            model.deviceName = itemModel.deviceName;
            model.isAtmAdmin = LongParser.parse(itemModel.isAtmAdmin, false);
            model.distance = LongParser.parse(itemModel.distance, 0);
            model.needCheckFace = LongParser.parse(itemModel.needCheckFace, false);
            model.distanceMode = LongParser.parse(itemModel.distanceMode, 0);
            model.macAddress = itemModel.macAddress;
            model.supportScenes = itemModel.supportScenes;
            models.add(model);
        }

        return models;
    }

    /**
     * Compares deviceUid lists by size, then by removing the second's ids from the first.
     * Duplicates are not counted, so [1, 1, 2] and [1, 2, 2] also compare equal.
     */
    private boolean compareDingAtmInfoModel(List<DingAtmInfoModel> list1,
                                            List<DingAtmInfoModel> list2) {
        List<Long> id1List = new ArrayList<>();
        List<Long> id2List = new ArrayList<>();
        if (list1 != null) {
            for (DingAtmInfoModel model : list1) {
                id1List.add(Long.valueOf(model.deviceUid));
            }
        }

        if (list2 != null) {
            for (DingAtmInfoModel model : list2) {
                id2List.add(Long.valueOf(model.deviceUid));
            }
        }

        if (id1List.size() != id2List.size()) {
            return false;
        }
        id1List.removeAll(id2List);
        return id1List.isEmpty();
    }

    /**
     * Returns the first model whose devServiceId and devId both match, or null.
     */
    public DingAtmInfoModel getModel(long devServiceId, long deviceId) {
        for (DingAtmInfoModel model : mDeviceList) {
            if (model.devServiceId == devServiceId && model.devId == deviceId) {
                return model;
            }
        }
        return null;
    }

    /**
     * The scene filter applies only to punch devices. A non-punch device, or an empty scene,
     * matches on ids alone; a punch device also needs the scene in its supportScenes, otherwise
     * the search continues.
     */
    public DingAtmInfoModel getModel(long devServiceId, long deviceId, String scene) {
        for (DingAtmInfoModel model : mDeviceList) {
            if (model == null) {
                continue;
            }
            if (model.devServiceId == devServiceId && model.devId == deviceId) {
                if (!TextUtils.isEmpty(scene) && isPunchDevice(model.devId)
                        && (model.supportScenes == null || !model.supportScenes.contains(scene))) {
                    continue;
                }
                return model;
            }
        }
        return null;
    }

    public boolean isPunchDevice(long devId) {
        // devId 0, the fallback when parsing fails, never counts as a punch device.
        return devId > 0 && mPunchDeviceIdList.contains(devId);
    }

    public void onLogin() {
        // 登录时从缓存加载
        loadCache();
    }

    /**
     * Only memory is cleared; the persisted lists remain, so a later loadCache restores them.
     */
    public void onLogout() {
        mDeviceList.clear();
        mPunchDeviceIdList.clear();
        notifyListener();
    }

    public void setOnDeviceListChangeListener(DeviceListUtils.OnDeviceListChangeListener onDeviceListChangeListener) {
        this.mOnDeviceListChangeListener = onDeviceListChangeListener;
    }

    private void notifyListener() {
        // Debounces notifications: calls within 200 ms replace the pending post, so the listener
        // runs once with the latest list.
        MainHandlerProvider.getHandler().removeCallbacks(mNotifyRunnable);
        MainHandlerProvider.getHandler().postDelayed(mNotifyRunnable, 200);
    }

    /**
     * request device list max retry times
     */
    private static final int REQUEST_MAX_RETRY_TIME = 3;
}
