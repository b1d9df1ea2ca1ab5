/*
 * Keeps attendance plans in a concurrent map keyed by the current user's id, an underscore and the
 * plan's corpId, and mirrors each plan to FileStore under that same key. The list of all keys is
 * written to preferences as JSON, which lets loadCheckInPlansFromFile find the stored plans again
 * when the map is empty. tryLoadData reloads only an empty map, and addOrUpdateData calls it
 * before writing so the key list saved afterwards still holds plans stored earlier. Clearing
 * empties memory only, so the files and key list survive it.
 */
package com.alibaba.lightapp.runtime.offlineattend.core;

import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.offlineattend.model.AtCheckModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taurus.FileStore;
import taurus.JsonUtils;
import taurus.PreferenceUtils;
import taurus.ServiceRegistry;
import taurus.StringUtils;

public class AtDataManager {
    private static final String TAG = "AtDataManager";


    /**
     * Concurrent because AtManager reads and writes it from its worker thread while onLogin and
     * onLogOut reach it on the caller's thread; keys look like "123_abc" for user 123 and corp
     * "abc".
     */
    private Map<String, AtCheckModel> mAtCheckModelMap = new ConcurrentHashMap<>();

    private AtDataManager() {
    }

    private static volatile AtDataManager mInstance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads that skip the lock.
     */
    public static AtDataManager getInstance() {
        if (mInstance == null) {
            synchronized (AtDataManager.class) {
                if (mInstance == null) {
                    mInstance = new AtDataManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Emptiness is the only test, so after clearAtCheckModels, or when nothing loaded, each call
     * reads preferences and files again.
     */
    public void tryLoadData() {
        if (mAtCheckModelMap.isEmpty()) {
            loadCheckInPlansFromFile();
        }
    }


    public void addOrUpdateData(List<AtCheckModel> atCheckModels) {
        if (atCheckModels == null || atCheckModels.isEmpty()) {
            RuntimeTrace.trace("lightapp", TAG, "atCheckModels empty");
            return;
        }
        // Restore plans kept on file first, so the saved key list keeps them.
        tryLoadData();
        String planKey;
        for (AtCheckModel model : atCheckModels) {
            if (model == null) {
                continue;
            }
            // A null corpId yields an empty key and the model is skipped, so it is neither kept
            // nor saved.
            planKey = generatePlanKeyWithUserId(model);
            if (TextUtils.isEmpty(planKey)) {
                continue;
            }
            // Two models with the same corpId in one batch end with the later one kept in both the
            // map and the file.
            mAtCheckModelMap.put(planKey, model);
            // 用同一个planKey存一份到文件
            FileStore.save(planKey, model);
        }
        // Written once after the loop from the whole map, so it also lists keys of plans restored
        // by tryLoadData.
        savePlanKeysToSP();
        RuntimeTrace.trace("lightapp", TAG,
                "add to file atCheckModels:" + JsonUtils.toJson(atCheckModels)
                        + ", atCheckModels.size:" + atCheckModels.size());
    }


    /**
     * A null corpId gives the empty key, which is never stored, so the result is null; a plan
     * saved under another user's id is not found because the prefix differs.
     */
    public AtCheckModel getAtCheckModel(String corpId) {
        return mAtCheckModelMap.get(generatePlanKeyWithUserId(corpId));
    }

    public void clearAtCheckModels() {
        mAtCheckModelMap.clear();
    }


    /**
     * 保存当前所有planKeys，作为后续从文件查找缓存的依据
     */
    private void savePlanKeysToSP() {
        String planKeys = JsonUtils.toJson(new ArrayList<>(mAtCheckModelMap.keySet()));
        PreferenceUtils.putString("sp_key_at_offline_attend_data_keys", planKeys);
        RuntimeTrace.trace("lightapp", TAG, "save to sp planKeys" + planKeys);
    }

    /**
     * 给planKey设置当前登录用户的userId前缀
     */
    private String generatePlanKeyWithUserId(AtCheckModel checkInPlanModel) {
        if (checkInPlanModel == null) {
            RuntimeTrace.trace("lightapp", TAG, "generatePlanKeyWithUserId atCheckModel invalid");
            return "";
        }
        return generatePlanKeyWithUserId(checkInPlanModel.corpId);
    }

    /**
     * An empty corpId is not rejected here and gives a key like "123_"; AtManager.getData refuses
     * empty ids before they arrive.
     */
    private String generatePlanKeyWithUserId(String corpId) {
        if (corpId == null) {
            RuntimeTrace.trace("lightapp", TAG, "generatePlanKeyWithUserId corpId invalid");
            return "";
        }
        return StringUtils.concat(new String[]{String.valueOf(ServiceRegistry.getInstance().getAccountManager().getUserId()), "_", corpId});
    }


    private void loadCheckInPlansFromFile() {
        // Expects the JSON string array written by savePlanKeysToSP; an empty default means no
        // plans are restored.
        String planKey = PreferenceUtils.getString("sp_key_at_offline_attend_data_keys", "");
        RuntimeTrace.trace("lightapp", TAG, "load start planKey:" + planKey);
        try {
            if (!TextUtils.isEmpty(planKey)) {
                // The list can hold keys of every user who saved plans, since nothing filters by
                // the current user id.
                List<String> planKeys = JsonUtils.parseList(planKey, String.class);
                if (planKeys != null && !planKeys.isEmpty()) {
                    for (String key : planKeys) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        Object object = FileStore.load(key);
                        // The instanceof test drops keys whose file is missing or holds another
                        // type, which also skips null.
                        if (object instanceof AtCheckModel) {
                            mAtCheckModelMap.put(key, (AtCheckModel) object);
                        }
                    }
                    // keys数量与mAtCheckModelMap不一致时，按当前map重新保存keys
                    if (planKeys.size() != mAtCheckModelMap.size()) {
                        // Example: three listed keys with one unreadable file leave two entries,
                        // so only those two keys are written back.
                        savePlanKeysToSP();
                    }
                }
            }
        } catch (Exception e) {
            // A parse or load failure ends the loop; plans already put into the map stay there.
            RuntimeTrace.trace("lightapp", TAG,
                    "loadCheckInPlansFromFile exception:" + CommonUtils.getStackMsg(e));
        }
        RuntimeTrace.trace("lightapp", TAG, "load complete mAtCheckModelMap size:" + mAtCheckModelMap.size());
    }
}
