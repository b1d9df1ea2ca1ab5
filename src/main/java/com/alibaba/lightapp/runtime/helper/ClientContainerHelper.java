/*
 * Keeps per-app state in KeyValueStore, with keys built from corpId, appId and appType.
 * getAppStatement returns the cached statement model at once. When that model is missing,
 * incomplete or past its expireTime, it also starts an RPC whose success result is serialized over
 * the cache for later calls. The loading and announce checks are once-per-day and once-ever flags
 * in the same store. getMainCorpId maps the user's main org to a corp id.
 */
package com.alibaba.lightapp.runtime.helper;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.lightapp.runtime.idl.ClientContainerIService;
import com.alibaba.lightapp.runtime.idl.model.AppStatementModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.laiwang.idl.client.ServiceFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import taurus.JsonUtils;
import taurus.KeyValueStore;
import taurus.RpcCallback;
import taurus.StringUtils;

public class ClientContainerHelper {

    private static final String TAG = "ClientContainerHelper";

    public static final String DATA = "data";
    public static final String UPDATE_TIME = "updateTime";
    public static final String LAST_APP_STATEMENT_PREFIX = "LAST_APP_STATEMENT_PREFIX";

    /**
     * Never waits for the network: the returned model is whatever the cache holds, possibly stale
     * or null, and a refreshed value becomes visible only on a later call, after the async RPC has
     * written it.
     */
    public static AppStatementModel getAppStatement(final String corpId, final String appId, final int appType) {
        Map<String, Object> map = deserialize(corpId, appId, appType);
        AppStatementModel model = null;
        Long updateTime = null;
        if (map != null) {
            model = (AppStatementModel) map.get(DATA);
            updateTime = (Long) map.get(UPDATE_TIME);
        }
        // deserialize yields an empty map for a missing or incomplete entry, so model is null here
        // and a fetch is started.
        if (map == null || model == null || checkUpdateTimeExpire(model, updateTime)) {
            RpcCallback<AppStatementModel> rpcCallback = new RpcCallback<AppStatementModel>() {

                @Override
                public void onLoadSuccess(AppStatementModel cdModel) {
                    serialize(cdModel, corpId, appId, appType);
                }

                @Override
                public void onException(String errorCode, String s1, Throwable throwable) {
                    MiniLogger.traceApp(TAG, "queryRpc", "getAppStatement", "onException", errorCode, s1);
                }
            };
            ServiceFactory.get(ClientContainerIService.class).getAppStatement(corpId, appId, appType, rpcCallback);
        }

        return model;
    }

    private static boolean checkUpdateTimeExpire(AppStatementModel model, Long updateTime) {
        // expireTime is in seconds and updateTime in milliseconds. For example, updateTime 1000
        // with expireTime 60 expires once the clock passes 61000. A null value on either side
        // means the entry never expires.
        return model.expireTime != null && updateTime != null && (updateTime + model.expireTime * 1000L) < System.currentTimeMillis();
    }

    /**
     * Returns true on the first call of each calendar day for this app, recording today so that
     * later calls that day return false.
     */
    public static boolean checkLoadingExpire(final String corpId, final String appId, final int appType) {
        String key = StringUtils.join(new String[]{"lightapp_loading_time", corpId, "_", appId, "_", String.valueOf(appType)});
        String date = KeyValueStore.getString(key);
        {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so this string works only as a per-day marker for
            // comparison, not as a readable date.
            String today = String.valueOf(calendar.get(Calendar.YEAR)) + "-" +
                    calendar.get(Calendar.MONTH) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            if (!TextUtils.equals(today, date)) {
                KeyValueStore.putString(key, today);
                return true;
            }
            return false;
        }
    }

    public static boolean checkShowAnnounce(final String corpId, final String appId, final int appType) {
        String key = StringUtils.join(new String[]{"lightapp_show_announce", corpId + "_", appId, "_", String.valueOf(appType)});
        // True only for the first call per key; after that the stored flag makes every later call
        // return false.
        Boolean show = KeyValueStore.getBoolean(key, false);
        if (show == null || show == Boolean.FALSE) {
            KeyValueStore.putBoolean(key, true);
            return true;
        }
        return false;
    }

    /**
     * Stores the write time next to the model's JSON, so that checkUpdateTimeExpire can age the
     * entry. Any failure while building or writing is swallowed and reported as false.
     */
    private static boolean serialize(final AppStatementModel model, final String corpId, final String appId, final int appType) {
        if (model == null) {
            return false;
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(UPDATE_TIME, System.currentTimeMillis());
            jsonObject.put(DATA, JsonUtils.toJson(model));

            KeyValueStore.putString(
                    getKey(corpId, appId, appType), jsonObject.toString()
            );

            return true;
        } catch (Exception ignore) {
        }

        return false;
    }

    private static Map<String, Object> deserialize(final String corpId, final String appId, final int appType) {
        String content = KeyValueStore.getString(getKey(corpId, appId, appType));
        Map<String, Object> map = new HashMap<>();

        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                AppStatementModel model = JsonUtils.parse(
                        jsonObject.getString(DATA), AppStatementModel.class
                );

                // An entry missing any of the three show flags is treated as absent, which makes
                // getAppStatement fetch it again.
                if (model != null
                        && model.showAnnounce != null
                        && model.showStability != null
                        && model.showLoading != null) {
                    Long updateTime = jsonObject.getLong(UPDATE_TIME);

                    map.put(DATA, model);
                    map.put(UPDATE_TIME, updateTime);
                }
            } catch (Exception ignore) {
            }

        }

        return map;
    }

    private static String getKey(final String corpId, final String appId, final int appType) {
        return StringUtils.join(new String[]{
                LAST_APP_STATEMENT_PREFIX, "_", corpId, "_", appId, "_", String.valueOf(appType)
        });
    }

    public static String getMainCorpId() {
        OrgEmployeeExtensionObject extensionObject = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        // Returns an empty string, not null, when the user has no main org.
        return extensionObject != null ? OAInterface.getInterfaceImpl().getCorpIdByOid(extensionObject.orgId) : "";
    }

}
