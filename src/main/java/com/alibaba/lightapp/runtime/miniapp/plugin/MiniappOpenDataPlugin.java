/*
 * Serves three mini-app bridge actions that return user data: profiles looked up by internal uids,
 * profiles looked up by open IDs or by corp user IDs, and a user's face record. handleEvent first
 * rejects any call whose bridge context is not a recognised render context, then dispatches. On
 * the open-data path, UserDataOpenIService maps the caller's IDs to uid models, ContactInterface
 * loads the profiles, and callBackResult merges the two by uid string into one JSON array. The uid
 * path skips the mapping and can read only the local cache on a new thread. The face path builds a
 * UserFaceModel on a new thread and relays FaceBoxInterface's result fields.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.idl.model.UserFaceModel;
import com.alibaba.dingtalk.facebox.model.UserFaceResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.legacy.context.TheOneLegacyRenderBridgeContext;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.rpc.UserDataOpenIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.UserOpenDataModel;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebulacore.core.H5BridgeContextImpl;
import com.laiwang.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taurus.DataCallback;
import taurus.LoadCallback;
import taurus.ThreadManager;
import taurus.LongParser;

/**
 * 开放接口
 */
public class MiniappOpenDataPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappOpenDataPlugin";

    public static final String THIRD_PART_GET_USER_OPEN_DATA = "getUserOpenData";
    /**
     * Error code sent through MiniAppUtil.callBackErrorBridge when an action is rejected for
     * coming from a context other than render.
     */
    public static final int ERROR_CODE_INVALID_CALL_APPROACH = 60001;
    private static final String THIRD_PART_GET_USER_FACE = "getUserFace";
    public static final String FIRST_PART_GET_USER_OPEN_DATA_BY_UIDS = "getUserProfileByUids";
    private static final String RETURN_USER_INFO_MODEL_KEY_AVATART = "avatar";
    private static final String RETURN_USER_INFO_MODEL_KEY_NICK_NAME = "nickName";
    private static final String RETURN_USER_INFO_MODEL_KEY_USER_ID = "userId";
    private static final String RETURN_USER_INFO_MODEL_KEY_ERROR_MESSAGE = "errorMessage";
    private static final String PARAM_KEY_USER_IDS = "userIds";
    private static final String PARAM_KEY_CORP_ID = "corpId";
    /**
     * The three RETURN_ID_TYPE values choose which field getIdByIdTypeFromIdModel puts in each
     * entry's userId key. The uid type also makes callBackResult hand off to callBackUidResult.
     */
    private static final String RETURN_ID_TYPE_USER_ID = "userId";
    private static final String PARAM_KEY_USER_ID = "userId";
    private static final String RETURN_ID_TYPE_OPEN_ID = "openId";
    private static final String RETURN_ID_TYPE_UID = "uid";

    @Override
    public void onPrepare(final H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(THIRD_PART_GET_USER_OPEN_DATA);
        h5EventFilter.addAction(FIRST_PART_GET_USER_OPEN_DATA_BY_UIDS);
        h5EventFilter.addAction(THIRD_PART_GET_USER_FACE);
    }

    @Override
    public boolean handleEvent(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        // With a null event or context there is nothing to answer, so the base class decides.
        if (h5Event == null || h5BridgeContext == null) {
            return super.handleEvent(h5Event, h5BridgeContext);
        }
        String action = h5Event.getAction();
        switch (action) {
            case THIRD_PART_GET_USER_OPEN_DATA: {
                // Both open-data actions accept only render contexts. A rejected call still
                // returns true, so the event counts as handled after error 60001 is sent.
                if (isCallFromWorker(h5BridgeContext)) {
                    callBackInvalidCallApproachError(h5BridgeContext, action);
                } else {
                    thirdPartAppGetUserOpenData(h5Event, h5BridgeContext);
                }
                return true;
            }
            case FIRST_PART_GET_USER_OPEN_DATA_BY_UIDS: {
                if (isCallFromWorker(h5BridgeContext)) {
                    callBackInvalidCallApproachError(h5BridgeContext, action);
                } else {
                    firstPartAppGetUserOpenData(h5Event, h5BridgeContext);
                }
                return true;
            }

            case THIRD_PART_GET_USER_FACE:
                // The config flag defaults to true, which applies the same render check as the
                // other actions. When it is false, only H5BridgeContextImpl passes, so
                // TheOneLegacyRenderBridgeContext calls are rejected too. Despite its name,
                // isCallValid being true means the call is refused.
                boolean isSupportWebViewAppGetUserFace = GaeaConfigInterface.getInterfaceImpl().getBooleanValue(GaeaConfigKey.GET_USER_FACE_SUPPORT_ARIVER, true);
                boolean isCallValid = isSupportWebViewAppGetUserFace ? isCallFromWorker(h5BridgeContext) : !(h5BridgeContext instanceof H5BridgeContextImpl);
                if (isCallValid) {
                    callBackInvalidCallApproachError(h5BridgeContext, action);
                } else {
                    thirdPartAppGetUserFace(h5Event, h5BridgeContext);
                }
                return true;

            default: {
                // Actions not registered here fall through to the base plugin unchanged.
                return super.handleEvent(h5Event, h5BridgeContext);
            }
        }
    }

    /**
     *
     * @param h5BridgeContext
     * @return: true 表示不是在 Render 中调用, 该API只允许在Render中调用, 此时会被拦截
     */
    private boolean isCallFromWorker(H5BridgeContext h5BridgeContext) {
        // Only these two context classes count as render callers and return false. Any other
        // context class is treated as a worker call, so adding a new render context requires a
        // branch here.
        if (h5BridgeContext instanceof H5BridgeContextImpl) {
            // taurus h5
            return false;
        } else if (h5BridgeContext instanceof TheOneLegacyRenderBridgeContext) {
            // 小程序 one 引擎在 render 中调用
            return false;
        }
        return true;
    }

    /**
     * Validates the params, then answers either from the local profile cache or through the remote
     * lookup in getUserProfileByUids.
     */
    private void firstPartAppGetUserOpenData(final H5Event h5Event, final H5BridgeContext bridgeContext) {
        final JSONObject param = h5Event.getParam();
        if (param == null) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2);
            MiniLogger.traceApi(TAG, "firstPartAppGetUserOpenData param null");
            return;
        }

        final JSONArray jsonArray = param.getJSONArray(PARAM_KEY_USER_IDS);
        if (jsonArray == null || jsonArray.isEmpty()) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2, PARAM_KEY_USER_IDS);
            MiniLogger.traceApi(TAG, "firstPartAppGetUserOpenData userIds null or empty");
            return;
        }

        // A single bad element fails the whole request: ["123","abc"] makes genUidList return
        // null, so code 2 is sent and nothing is fetched.
        final List<Long> uidList = genUidList(jsonArray);
        if (uidList == null) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2, PARAM_KEY_USER_IDS);
            return;
        }
        // getBoolean yields null when the key is absent. Only a value LongParser.isTrue accepts
        // takes the cache-only path; anything else goes remote.
        final Boolean onlyCache = param.getBoolean("onlyCache");
        if (LongParser.isTrue(onlyCache)) {
            MiniLogger.traceApi(TAG, "firstPartAppGetUserOpenData onlyCache = true");
            // The local read runs on its own thread. Any Throwable is turned into code 3 so the
            // page still gets a reply.
            ThreadManager.createThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<UserProfileObject> userProfileListLocal = ContactInterface.getInterfaceImpl().getUserProfileListLocal(uidList);
                        callBackUidResult(userProfileListLocal, bridgeContext);
                    } catch (Throwable throwable) {
                        MiniAppUtil.callBackErrorBridge(bridgeContext, 3);
                        MiniLogger.traceApi(TAG, "firstPartAppGetUserOpenData get from cache error. uidList:", uidList, "onlyCache:", onlyCache);
                    }
                }
            });

        } else {
            // Passing a null map with the uid type makes callBackResult go straight to
            // callBackUidResult, so no ID mapping is involved.
            getUserProfileByUids(bridgeContext, uidList, null, RETURN_ID_TYPE_UID);
        }
    }

    /**
     * Each element is read as a string and then parsed with Long.valueOf, so numbers and numeric
     * strings are both accepted. On any failure it returns null rather than a partial list.
     */
    private List<Long> genUidList(JSONArray jsonArray) {
        List<Long> uidList = new ArrayList<Long>();

        try {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                uidList.add(Long.valueOf(jsonArray.getString(i)));
            }
        } catch (Throwable e) {
            MiniLogger.traceApi(TAG, "parse uids error", e.getMessage());
            return null;
        }
        return uidList;
    }

    private void callBackInvalidCallApproachError(H5BridgeContext bridgeContext, String action) {
        MiniAppUtil.callBackErrorBridge(bridgeContext, ERROR_CODE_INVALID_CALL_APPROACH);
        MiniLogger.traceApi(TAG, "action:", action, "not call from render, bridge class:", bridgeContext.getClass().getSimpleName());
    }

    private void thirdPartAppGetUserOpenData(final H5Event h5Event, final H5BridgeContext bridgeContext) {

        final JSONObject param = h5Event.getParam();
        if (param == null) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2);
            MiniLogger.traceApi(TAG, "thirdPartAppGetUserOpenData param null");
            return;
        }

        final JSONArray jsonArray = param.getJSONArray(PARAM_KEY_USER_IDS);
        if (jsonArray == null || jsonArray.isEmpty()) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2, "userIds empty");
            return;
        }

        // corpId picks the lookup. Empty or absent means the userIds are open IDs; otherwise they
        // are user IDs within that corp.
        final String appId = getMiniAppId(h5Event, bridgeContext);
        final List<String> idList = genIdStringListFromJSONArray(jsonArray);
        final String corpId = param.getString(PARAM_KEY_CORP_ID);

        final boolean readFromOpenId = TextUtils.isEmpty(corpId);

        if (readFromOpenId) {
            getUidsByOpenIds(appId, idList, bridgeContext);
        } else {
            getUidsByUserIds(appId, corpId, idList, bridgeContext);
        }
    }

    /**
     * Unlike genUidList, a failure here is only logged. The elements read before the exception are
     * kept and returned, so the caller always gets a non-null list.
     */
    private List<String> genIdStringListFromJSONArray(JSONArray jsonArray) {

        List<String> idList = new ArrayList<String>();

        try {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                idList.add(jsonArray.getString(i));
            }
        } catch (Throwable e) {
            MiniLogger.traceApi(TAG, "parse userIds error", e.getMessage());
        }

        return idList;
    }

    /**
     * corpId and userId are both required before any work is queued. appId comes from the base
     * plugin and is only copied into the model.
     */
    private void thirdPartAppGetUserFace(final H5Event h5Event, final H5BridgeContext bridgeContext) {

        final JSONObject param = h5Event.getParam();
        if (param == null) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2);
            MiniLogger.traceApi(TAG, "thirdPartAppGetUserFace param null");
            return;
        }

        final String corpId = param.getString(PARAM_KEY_CORP_ID);
        final String userId = param.getString(PARAM_KEY_USER_ID);
        final String appId = getMiniAppId(h5Event, bridgeContext);

        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(userId)) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2, "userId or corpId");
            MiniLogger.traceApi(TAG, "thirdPartAppGetUserFace userId or corpId null or empty");
            return;
        }

        // The face request is built and sent off the calling thread. Any Throwable while doing so
        // becomes code 3.
        ThreadManager.createThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    UserFaceModel model = new UserFaceModel();
                    model.userId = userId;
                    model.corpId = corpId;
                    model.appId = appId;
                    getUserFace(bridgeContext, model);

                } catch (Throwable e) {
                    MiniAppUtil.callBackErrorBridge(bridgeContext, 3);
                    MiniLogger.traceApi(TAG, "thirdPartAppGetUserFace call getUserFace error. corpId:", corpId, "userId:", userId, "appId:", appId);
                }
            }
        });
    }

    /**
     * The service maps corp user IDs to uid models. Every model goes into the map keyed by its uid
     * string, including those carrying errMsg, but only models without errMsg are queued for
     * profile lookup. Example: models for uids "7" (ok) and "8" (errMsg set) give uidList [7] and
     * a map with both, so uid 8 is later reported from the map with its message.
     */
    private void getUidsByUserIds(String appId, String corpId, List<String> userIds, final H5BridgeContext bridgeContext) {
        UserDataOpenIService userDataOpenIService = ServiceFactory.get(UserDataOpenIService.class);
        userDataOpenIService.getUserOpenDataByUserId(appId, corpId, userIds, new LoadCallback<List<UserOpenDataModel>>() {
            @Override
            public void onLoadSuccess(List<UserOpenDataModel> userOpenDataModels) {
                List<Long> uidList = new ArrayList<Long>();
                Map<String, UserOpenDataModel> mid2ModelMap = new HashMap<String, UserOpenDataModel>();

                if (userOpenDataModels != null) {
                    for (UserOpenDataModel userOpenDataModel : userOpenDataModels) {
                        mid2ModelMap.put(userOpenDataModel.uid, userOpenDataModel);

                        if (TextUtils.isEmpty(userOpenDataModel.errMsg)) {
                            uidList.add(Long.valueOf(userOpenDataModel.uid));
                        }
                    }
                }

                // The userId type makes each output entry carry the model's corp userId rather
                // than the uid.
                getUserProfileByUids(bridgeContext, uidList, mid2ModelMap, RETURN_ID_TYPE_USER_ID);
            }

            @Override
            public void onException(String s, String s1, Throwable throwable) {
                // Service failures become code 10 with the service name and the two strings from
                // the callback.
                MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "getUserOpenDataByUserId", s, s1);

                MiniLogger.traceApi(TAG, "getUserOpenDataByUserId fail", s, s1, throwable == null ? "" : throwable.getMessage());
            }
        });
    }

    /**
     * Same flow as getUidsByUserIds, but it resolves open IDs, needs no corpId, and reports each
     * entry's openId.
     */
    private void getUidsByOpenIds(String appId, List<String> openIds, final H5BridgeContext bridgeContext) {
        UserDataOpenIService userDataOpenIService = ServiceFactory.get(UserDataOpenIService.class);
        userDataOpenIService.getUserOpenDataByOpenId(appId, openIds, new LoadCallback<List<UserOpenDataModel>>() {
            @Override
            public void onLoadSuccess(List<UserOpenDataModel> userOpenDataModels) {
                List<Long> uidList = new ArrayList<Long>();
                Map<String, UserOpenDataModel> mid2ModelMap = new HashMap<String, UserOpenDataModel>();

                if (userOpenDataModels != null) {
                    for (UserOpenDataModel userOpenDataModel : userOpenDataModels) {
                        mid2ModelMap.put(userOpenDataModel.uid, userOpenDataModel);

                        if (TextUtils.isEmpty(userOpenDataModel.errMsg)) {
                            uidList.add(Long.valueOf(userOpenDataModel.uid));
                        }
                    }
                }

                getUserProfileByUids(bridgeContext, uidList, mid2ModelMap, RETURN_ID_TYPE_OPEN_ID);
            }

            @Override
            public void onException(String s, String s1, Throwable throwable) {
                MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "getUserOpenDataByOpenId", s, s1);

                MiniLogger.traceApi(TAG, "getUserOpenDataByOpenId fail", s, s1, throwable == null ? "" : throwable.getMessage());
            }
        });
    }

    /**
     * For non-uid types, it first emits one entry per profile that has a model, using the mapped
     * ID, avatar and nick with an empty errorMessage. It then emits one entry per model left in
     * the map, with empty avatar and nick and the model's errMsg. Profile entries come first; the
     * leftover order follows HashMap iteration.
     */
    private void callBackResult(String idType, List<UserProfileObject> userProfileList, Map<String, UserOpenDataModel> uidIdMap, H5BridgeContext h5BridgeContext) {

        if (TextUtils.equals(idType, RETURN_ID_TYPE_UID)) {
            callBackUidResult(userProfileList, h5BridgeContext);
            return;
        }

        JSONArray allUserInfoJsonArray = new JSONArray();

        // A null map yields an empty data array while success is still true.
        if (uidIdMap != null) {

            if (userProfileList != null) {
                for (UserProfileObject userProfileObject : userProfileList) {
                    String uidString = String.valueOf(userProfileObject.uid);
                    UserOpenDataModel userOpenDataModel = uidIdMap.get(uidString);
                    if (userOpenDataModel != null) {

                        JSONObject userInfo = new JSONObject();
                        String id = getIdByIdTypeFromIdModel(idType, userOpenDataModel);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_USER_ID, id);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_AVATART, userProfileObject.avatarMediaId);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_NICK_NAME, userProfileObject.nick);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_ERROR_MESSAGE, "");
                        allUserInfoJsonArray.add(userInfo);
                    }
                    // Every visited uid is removed whether or not a model matched. This leaves
                    // only the models without a profile for the second pass; it mutates the map
                    // built in the load callback.
                    uidIdMap.remove(uidString);
                }
            }

            // entries left over had no profile; report them with their error message
            if (!uidIdMap.isEmpty()) {
                for (String string : uidIdMap.keySet()) {
                    UserOpenDataModel userOpenDataModel = uidIdMap.get(string);
                    if (userOpenDataModel != null) {

                        JSONObject userInfo = new JSONObject();
                        String id = getIdByIdTypeFromIdModel(idType, userOpenDataModel);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_USER_ID, id);
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_AVATART, "");
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_NICK_NAME, "");
                        userInfo.put(RETURN_USER_INFO_MODEL_KEY_ERROR_MESSAGE, userOpenDataModel.errMsg);
                        allUserInfoJsonArray.add(userInfo);
                    }
                }
            }
        }

        JSONObject responseData = new JSONObject();
        responseData.put("success", true);
        responseData.put("data", allUserInfoJsonArray);
        h5BridgeContext.sendBridgeResult(responseData);
    }

    /**
     * Here userId carries the numeric uid itself and there is no errorMessage key. An empty or
     * null list gives success with an empty array.
     */
    private void callBackUidResult(List<UserProfileObject> userProfileList, H5BridgeContext h5BridgeContext) {

        JSONArray allUserInfoJsonArray = new JSONArray();

        if (userProfileList != null) {
            for (UserProfileObject userProfileObject : userProfileList) {
                JSONObject userInfo = new JSONObject();
                userInfo.put(RETURN_USER_INFO_MODEL_KEY_USER_ID, userProfileObject.uid);
                userInfo.put(RETURN_USER_INFO_MODEL_KEY_AVATART, userProfileObject.avatarMediaId);
                userInfo.put(RETURN_USER_INFO_MODEL_KEY_NICK_NAME, userProfileObject.nick);
                allUserInfoJsonArray.add(userInfo);
            }
        }

        JSONObject responseData = new JSONObject();
        responseData.put("success", true);
        responseData.put("data", allUserInfoJsonArray);
        h5BridgeContext.sendBridgeResult(responseData);
    }

    /**
     * Any unrecognised type falls back to the uid.
     */
    private String getIdByIdTypeFromIdModel(String idType, UserOpenDataModel userOpenDataModel) {
        switch (idType) {
            case RETURN_ID_TYPE_USER_ID: {
                return userOpenDataModel.userId;
            }
            case RETURN_ID_TYPE_OPEN_ID: {
                return userOpenDataModel.openId;
            }
            case RETURN_ID_TYPE_UID: {
                return userOpenDataModel.uid;
            }
            default:
                return userOpenDataModel.uid;
        }
    }


    /**
     * An empty uid list skips the contact call but still replies. If every model had errMsg, the
     * response lists only their error entries.
     */
    private void getUserProfileByUids(final H5BridgeContext bridgeContext, List<Long> uidList, final Map<String, UserOpenDataModel> uidIdMap, final String returnIdType) {

        if (uidList == null || uidList.isEmpty()) {
            callBackResult(returnIdType, null, uidIdMap, bridgeContext);
            return;
        }

        ContactInterface
                .getInterfaceImpl()
                .getUserProfileListByOnce(uidList, false, new DataCallback<List<UserProfileObject>>() {
                    @Override
                    public void onDataReceived(List<UserProfileObject> data) {

                        // A null profile list is treated as a failure with code 10, not as an
                        // empty success.
                        if (data != null) {
                            callBackResult(returnIdType, data, uidIdMap, bridgeContext);
                        } else {
                            MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "no data");
                            MiniLogger.traceApi(TAG, "getUserProfileList received null data");
                        }
                    }

                    // Intermediate results are ignored; the reply is built only from the final
                    // data.
                    @Override
                    public void onProgress(Object userProfileObjectList, int i) {

                    }

                    @Override
                    public void onException(String s, String s1) {
                        // Profile lookup failures are reported as code 10 along with the two
                        // callback strings.
                        MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "getUserOpenDataByOpenId", s, s1);

                        MiniLogger.traceApi(TAG, "getUserOpenDataByOpenId fail", s, s1);
                    }
                });
    }

    /**
     * With no context there is no one to reply to, so it only logs. A null model gets code 2.
     */
    private void getUserFace(final H5BridgeContext bridgeContext, UserFaceModel model) {
        if (bridgeContext == null) {
            MiniLogger.traceApi(TAG, "getUserFace invalid bridgeContext");
            return;
        }
        if (model == null) {
            MiniAppUtil.callBackErrorBridge(bridgeContext, 2, "userFaceModel is null");
            return;
        }
        DataCallback<UserFaceResult> userFaceResultDataCallback = new DataCallback<UserFaceResult>() {
            @Override
            public void onDataReceived(UserFaceResult data) {
                // Passes on four fields of the face result; a null result becomes code 10 "no
                // data".
                if (data != null) {
                    JSONObject responseData = new JSONObject();
                    responseData.put("faceUrl", data.faceUrl);
                    responseData.put("hasFace", data.hasFace);
                    responseData.put("recordTime", data.recordTime);
                    responseData.put("userName", data.userName);
                    bridgeContext.sendBridgeResult(responseData);
                } else {
                    MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "no data");
                    MiniLogger.traceApi(TAG, "getUserProfileList received null data");
                }
            }

            @Override
            public void onProgress(Object userProfileObjectList, int i) {

            }

            @Override
            public void onException(String s, String s1) {
                MiniLogger.traceApi(TAG, "getUserOpenDataByOpenId fail", s, s1);
                MiniAppUtil.callBackErrorBridge(bridgeContext, 10, "getUserFace", s, s1);
            }
        };
        // The reply is sent from the callback, so the page receives it after FaceBoxInterface
        // reports back rather than when this call returns.
        FaceBoxInterface.getInterfaceImpl().getUserFace(null, model, userFaceResultDataCallback);
    }

}
