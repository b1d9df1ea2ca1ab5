/*
 * Keeps the in-memory auto-attendance modules, one per plan id, and persists them in two layers:
 * the plan-id list as a JSON array string in preferences, and each plan's push object in
 * ObjectCache under a key built from the current user id and the plan id. The single eager
 * instance loads the modules and a list of disabled corp ids at construction, and tryLoadData can
 * reload the modules later. Fetch and push results come in through the package-private save
 * methods. Those methods replace modules, stopping the old ones, merge or drop disabled corp ids,
 * and rewrite the stored lists. A stored date string records whether today's request has been
 * made.
 */
package com.alibaba.lightapp.runtime.location.auto;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCSwitchManager;
import com.alibaba.lightapp.runtime.idl.object.OACheckInPushObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import taurus.ObjectCache;
import taurus.PreferenceHelper;
import taurus.ServiceRegistry;
import taurus.StringUtils;

public class AutoAttendanceDataManager {

    private static final String TAG = "AutoAttendanceDataManager";

    private static final String PREFERENCE_PLAN_ID = "preference_plan_id";
    private static final String PREFERENCE_DISABLE_CORP_ID_LIST = "preference_disable_corp_id_list";
    private static final String SP_REQUEST_CURRENT_DATE = "sp_request_current_date";
    private static final SimpleDateFormat DATE_FORMATE = new SimpleDateFormat("yyyyMMdd");

    /**
     * Created eagerly, so the constructor's loading from preferences and ObjectCache runs when the
     * class is first initialized.
     */
    private static AutoAttendanceDataManager sInstance = new AutoAttendanceDataManager();

    /**
     * Concurrent map keyed by plan id; its key set is exactly what saveOACheckInPlanIdListToSP
     * writes to preferences.
     */
    private Map<Long, AutoAttendanceModule> mModuleMap;
    /**
     * Synchronized list of disabled corp ids, mirrored to PREFERENCE_DISABLE_CORP_ID_LIST; the
     * load and merge paths skip ids already present.
     */
    private List<String> mDisableCorpIdList;

    private Statistics mStatistics;

    private AutoAttendanceDataManager() {
        mModuleMap = new ConcurrentHashMap<Long, AutoAttendanceModule>();
        mDisableCorpIdList =  Collections.synchronizedList(new ArrayList<String>());
        mStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Runs after both collections exist, because the two loaders write into them.
        init();
    }

    public static AutoAttendanceDataManager getInstance() {
        return sInstance;
    }

    private void init() {
        RuntimeTrace.trace("attendance", TAG , "AutoAttendanceDataManager init");
        //反序列化fast checkin信息
        loadOACheckInPushObjectListFromFile();
        //加载不可用考勤List
        loadDisableCorpIdListFromSP();
    }

    /**
     * 保存新增考勤对象
     */
    private AutoAttendanceModule add(OACheckInPushObject object) {
        // Null is ignored; a module that is already finished for this plan id is returned as is,
        // so a repeated push neither replaces it nor overwrites its cached object.
        if (object == null) {
            return null;
        }

        AutoAttendanceModule autoAttendanceModule = mModuleMap.get(object.mPlanId);

        if (autoAttendanceModule != null && autoAttendanceModule.isFinished()) {
            RuntimeTrace.trace("attendance", TAG, StringUtils.concat("module exist and is finished!:" , String.valueOf(object.mPlanId)));
            return autoAttendanceModule;
        }

        //加入Map
        autoAttendanceModule = AutoAttendanceModule.convertToAutoAttendanceModule(object);
        // put returns the module being replaced, and that module is stopped only after the new one
        // is in the map.
        AutoAttendanceModule old = mModuleMap.put(object.mPlanId, autoAttendanceModule);
        if (old != null) {
            RuntimeTrace.trace("attendance", TAG , StringUtils.concat("stop exist:" , String.valueOf(object.mPlanId)));
            old.stop();
        }
        //保存到SP集合中
        saveOACheckInPlanIdListToSP();
        //保存考勤对象
        ObjectCache.put(genPlanIdKey(object.mPlanId), object);
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("DDObjectCache put:", String.valueOf(object.mPlanId)));
        return autoAttendanceModule;
    }

    /**
     * Unlike the single-object add, finished modules are replaced here too, and the plan-id list
     * is written once after the loop instead of once per object.
     */
    private void add(List<OACheckInPushObject> pushObjects) {
        if (pushObjects == null || pushObjects.isEmpty()) {
            return;
        }
        for (OACheckInPushObject object : pushObjects) {
            if (object == null) {
                continue;
            }
            AutoAttendanceModule autoAttendanceModule = AutoAttendanceModule.convertToAutoAttendanceModule(object);
            AutoAttendanceModule old = mModuleMap.put(object.mPlanId, autoAttendanceModule);
            if (old != null) {
                RuntimeTrace.trace("attendance", TAG , StringUtils.concat("stop exist:" , String.valueOf(object.mPlanId)));
                old.stop();
            }
            ObjectCache.put(genPlanIdKey(object.mPlanId), object);
            RuntimeTrace.trace("attendance", TAG , StringUtils.concat("DDObjectCache put:", String.valueOf(object.mPlanId)));
        }
        saveOACheckInPlanIdListToSP();
    }

    /**
     * 删除打卡对象
     */
    void remove(long planId) {
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("remove:" , String.valueOf(planId)));
        // Drops and stops the module, rewrites the id list without it, then deletes its cached
        // object; an unknown plan id still rewrites the list.
        AutoAttendanceModule old = mModuleMap.remove(planId);
        if (old != null) {
            old.stop();
        }
        //保存到SP集合中
        saveOACheckInPlanIdListToSP();
        //删除考勤对象
        ObjectCache.remove(genPlanIdKey(planId));
    }

    /**
     * Returns null when no module exists for the plan; otherwise marks it finished and stores its
     * push object again under the same cache key, so a later load from ObjectCache reads the
     * object as it is after finish().
     */
    public OACheckInPushObject finish(long planId) {
        AutoAttendanceModule autoAttendanceModule = mModuleMap.get(planId);
        RuntimeTrace.trace("attendance", TAG, StringUtils.concat("finish planId:", String.valueOf(planId), " isFinish:", autoAttendanceModule == null ? null : String.valueOf(autoAttendanceModule.isFinished())));
        OACheckInPushObject targetObject = null;
        if (autoAttendanceModule != null) {
            autoAttendanceModule.finish();
            targetObject = autoAttendanceModule.getOACheckInPushObject();
            ObjectCache.put(genPlanIdKey(planId), targetObject);
        }
        return targetObject;
    }

    /**
     * 根据planId获取对象
     * @return 没有对应的planId时返回null
     */
    public OACheckInPushObject getOACheckInPushObject(long planId) {
        AutoAttendanceModule autoAttendanceModule = mModuleMap.get(planId);
        if (autoAttendanceModule != null) {
            OACheckInPushObject object = autoAttendanceModule.getOACheckInPushObject();
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    AutoAttendanceModule getAutoAttendanceModule(long planId) {
        return mModuleMap.get(planId);
    }

    /**
     * Returns the live map itself, not a copy, so callers iterate over and change the manager's
     * own state.
     */
    Map<Long, AutoAttendanceModule> getAllAutoAttendanceModule() {
        return mModuleMap;
    }

    /**
     * Clears memory only: the modules are not stopped, and the stored id list and cached objects
     * are left in place for a later load.
     */
    void clearAllAutoAttendanceModule() {
        mModuleMap.clear();
    }

    void tryLoadData() {
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("tryLoadData, size=", String.valueOf(mModuleMap.size())));
        // Loads at most twice and only while the map is still empty; a non-empty map is left
        // untouched.
        if (mModuleMap.isEmpty()) {
            loadOACheckInPushObjectListFromFile();
        }
        if (mModuleMap.isEmpty()) {
            RuntimeTrace.trace("attendance", TAG , StringUtils.concat("tryLoadData 2 times"));
            //再重试一次
            loadOACheckInPushObjectListFromFile();
        }
    }

    private void loadOACheckInPushObjectListFromFile() {
        // While the new fast check-in switch is on, nothing is loaded and the map keeps its
        // current contents.
        if (FCSwitchManager.INSTANCE.isOpened()) {
            RuntimeTrace.trace("attendance", TAG , StringUtils.concat("AutoAttendanceDataManager.loadOACheckInPushObjectListFromFile: New fast checkin is opened, return!"));
            return;
        }
        List<OACheckInPushObject> planIdList = readOACheckInPushObjectListFromFile();
        // An empty read leaves the existing map as it is; otherwise the map is cleared and rebuilt
        // from the stored objects.
        if (!planIdList.isEmpty()) {
            mModuleMap.clear();
            for (OACheckInPushObject object : planIdList) {
                if (object == null) {
                    continue;
                }
                AutoAttendanceModule autoAttendanceModule = AutoAttendanceModule.convertToAutoAttendanceModule(object);
                mModuleMap.put(object.mPlanId, autoAttendanceModule);
            }
        }
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("load complete mModuleMap size=", String.valueOf(mModuleMap.size())));
    }

    //加载本地序列化信息
    private List<OACheckInPushObject> readOACheckInPushObjectListFromFile() {
        // Never returns null: a missing preference, malformed JSON or a failing getLong all give
        // an empty list, and ids whose cached object is missing are skipped.
        String planIdListStr = PreferenceHelper.getInstance().getString(PREFERENCE_PLAN_ID, "");
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("get plan id list str=",planIdListStr));
        List<OACheckInPushObject> result = new ArrayList<OACheckInPushObject>();
        if (!TextUtils.isEmpty(planIdListStr)) {
            try {
                JSONArray array = new JSONArray(planIdListStr);
                if (array.length() > 0) {
                    List<Long> planIdList = new ArrayList<Long>();
                    for (int i = 0; i< array.length(); i++) {
                        planIdList.add(array.getLong(i));
                    }
                    if (planIdList.size() > 0) {
                        for (Long planId : planIdList) {
                            // Each lookup is reported as a success or failure rate, so cache
                            // misses for stored ids can be counted.
                            OACheckInPushObject object = (OACheckInPushObject) ObjectCache.get(genPlanIdKey(planId));
                            if (object != null) {
                                result.add(object);
                                //统计防推点
                                mStatistics.commitRateSuccess("SmartWork", "mp_checkin_task_ddobject_cache");
                            } else {
                                //统计防推点
                                mStatistics.commitRateFail("SmartWork", "mp_checkin_task_ddobject_cache" , "", "");
                            }
                            RuntimeTrace.trace("attendance", TAG , StringUtils.concat("DDObjectCache get:", String.valueOf(planId), ":", String.valueOf(object)));
                        }
                    }
                }
            } catch (JSONException e) {
                RuntimeTrace.trace("attendance", TAG, CommonUtils.getStackMsg(e));
            }
        }
        return result;
    }

    /**
     * The key is the user id followed directly by the plan id, e.g. user 12 and plan 345 give
     * "12345", so the same plan id under another signed-in user maps to a different cache entry.
     */
    private String genPlanIdKey(long planId) {
        String userId = String.valueOf(ServiceRegistry.getInstance().getUserContext().getUserId());
        return StringUtils.concat(userId, String.valueOf(planId));
    }

    /**
     * Serializes the current key set in the map's iteration order and replaces whatever list was
     * stored before.
     */
    private void saveOACheckInPlanIdListToSP() {
        JSONArray planIdArray = new JSONArray();
        for (Long planId : mModuleMap.keySet()) {
            planIdArray.put(planId);
        }
        //保存到SP集合中
        PreferenceHelper.getInstance().putString(PREFERENCE_PLAN_ID, planIdArray.toString());
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("saveOACheckInPlanIdListToSP planId:", planIdArray.toString()));
    }

    //初始化移除对象
    private void loadDisableCorpIdListFromSP() {
        // Cleared first so that reloading does not duplicate entries; empty strings and repeated
        // ids in the stored array are dropped.
        mDisableCorpIdList.clear();
        String corpList = PreferenceHelper.getInstance().getString(PREFERENCE_DISABLE_CORP_ID_LIST , "");
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("loadDisableCorpIdListFromSP:" , corpList));
        if (!TextUtils.isEmpty(corpList)) {
            try {
                JSONArray array = new JSONArray(corpList);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String corpId = array.optString(i);
                        if (!TextUtils.isEmpty(corpId) && !mDisableCorpIdList.contains(corpId)) {
                            mDisableCorpIdList.add(corpId);
                        }
                    }
                }
            } catch (JSONException e) {
                RuntimeTrace.trace("attendance", TAG, CommonUtils.getStackMsg(e));
            }
        }
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("loadDisableCorpIdListFromSP mDisableCorpIdList:", mDisableCorpIdList.toString()));
    }

    /**
     * Always writes the whole list rather than a change, so callers only need to call it after
     * mutating mDisableCorpIdList.
     */
    private void saveDisableCorpIdListToSP() {
        JSONArray array = new JSONArray();
        for (String corpId :mDisableCorpIdList) {
            array.put(corpId);
        }
        RuntimeTrace.trace("attendance", TAG , StringUtils.concat("saveDisableCorpIdListToSP:" , array.toString()));
        PreferenceHelper.getInstance().putString(PREFERENCE_DISABLE_CORP_ID_LIST, array.toString());
    }

    private void saveDisableCorpIdList(List<String> disableCorpIdList) {
        if (disableCorpIdList == null || disableCorpIdList.isEmpty()) {
            return;
        }
        // Incoming ids not already present are appended to the current list and then persisted whole.
        for (String corpId : disableCorpIdList) {
            if (!mDisableCorpIdList.contains(corpId)) {
                mDisableCorpIdList.add(corpId);
            }
        }
        saveDisableCorpIdListToSP();
    }

    /**
     * Removes only the first matching entry and writes preferences only when something was
     * removed, so an absent corp id causes no write.
     */
    private void removeDisableCorpIdList(String corpId) {
        if (TextUtils.isEmpty(corpId)) {
            return;
        }
        boolean needSave = false;
        Iterator<String> iterator = mDisableCorpIdList.iterator();
        while (iterator.hasNext()) {
            String disableCorpId = iterator.next();
            if (TextUtils.equals(corpId , disableCorpId)) {
                iterator.remove();
                needSave = true;
                break;
            }
        }
        if (needSave) {
            saveDisableCorpIdListToSP();
        }
    }

    /**
     * Returns the live synchronized list, not a copy.
     */
    List<String> getDisableCorpIdList() {
        return mDisableCorpIdList;
    }

    /**
     * Plans are added before disabled corps are merged; this path only adds corp ids and never
     * removes them.
     */
    void saveOACheckInPushObjectListFromFetch(List<OACheckInPushObject> pushObjects, List<String> disableCorpIdList) {
        RuntimeTrace.trace("attendance", TAG , "saveOACheckInPushObjectListFromFetch");
        add(pushObjects);
        saveDisableCorpIdList(disableCorpIdList);
    }

    AutoAttendanceModule saveOACheckInPushObjectFromPush(OACheckInPushObject pushObject) {
        if (pushObject == null) {
            return null;
        }
        RuntimeTrace.trace("attendance", TAG , "saveOACheckInPushObjectFromPush");
        // A push for a corp takes that corp off the disabled list before its plan is added.
        removeDisableCorpIdList(pushObject.mCorpId);
        return add(pushObject);
    }

    boolean isTodayRequestAlready() {
        // Compares the stored yyyyMMdd string with today's date in the default time zone; an empty
        // stored value never matches.
        String todayOrigin = PreferenceHelper.getInstance().getString(SP_REQUEST_CURRENT_DATE, "");
        String today = DATE_FORMATE.format(new Date());
        if (TextUtils.equals(today, todayOrigin)) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the stored date with today's, so isTodayRequestAlready turns false again once the
     * date changes.
     */
    void saveTodayRequestState() {
        RuntimeTrace.trace("attendance", TAG , "saveTodayRequestState");
        String today = DATE_FORMATE.format(new Date());
        PreferenceHelper.getInstance().putString(SP_REQUEST_CURRENT_DATE, today);
    }
}
