/*
 * Exposes telephone actions to light-app JavaScript: starting calls to staff members, a call menu
 * for one phone number, quick-call pickers and a check for business-call support. The asynchronous
 * actions check request.args, and several of them match corpId against the JsapiPermissionManager
 * session for request.url. Except for callOrgExternalContacts, they store the request's callbackId
 * in a field and return furtherResponse, then report later through callback, success or fail once
 * proxies from ProxyFactory2 answer. The call action chains staff ids to uids to user profiles
 * before passing identities to CreateCallProxy, while the menu actions build or show their UI on
 * the UI thread. The two callback-id fields are the state shared with these delayed handlers, and
 * mUserDataSource is set only between onCreate and onDestroy.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.permission.JsapiPermissionManager;
import com.alibaba.lightapp.runtime.rpc.ProxyCallback2;
import com.alibaba.lightapp.runtime.rpc.ProxyFactory2;
import com.alibaba.lightapp.runtime.rpc.proxy.CreateCallProxy;
import com.alibaba.lightapp.runtime.rpc.proxy.TeleConfDataProxy;
import com.alibaba.lightapp.runtime.rpc.proxy.TeleConfQuickCallProxy;
import com.alibaba.lightapp.runtime.rpc.proxy.UserDataProxy;
import com.alibaba.lightapp.runtime.rpc.proxy.UserProfileProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.ClipboardHelper;
import taurus.DataCallback;
import taurus.JsonParser;
import taurus.LongParser;
import taurus.QuickCallParams;
import taurus.QuickCallResult;
import taurus.ThreadManager;

public class Telephone extends Plugin {

    private static final String TAG = Telephone.class.getSimpleName();

    /**
     * Module name passed together with TAG to every RuntimeTrace.trace call in this class, so the
     * quick-call and biz-call traces share one group.
     */
    private static final String TRACE_MODULE = "tele_conf";

    /**
     * Fetched in onCreate and cleared in onDestroy. quickCallList tests it for null, but
     * getUidByStaffIdList uses it without a test, so the call action relies on running between
     * those two lifecycle calls.
     */
    UserDataProxy mUserDataSource;

    /**
     * Callback id of the latest call action. The uid and profile lookups read this field when they
     * finish, so a result goes to whichever call request was stored last.
     */
    private String mCallCallbackId;
    /**
     * Shared by showCallMenu, quickCall, quickCallList and checkBizCall. Each of them overwrites
     * it on entry, and every delayed handler in those flows reads the field only at delivery time.
     */
    private String mCallMenuCallbackId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Proxy for staff-id to uid lookups, used by the call and quickCallList actions.
        mUserDataSource = ProxyFactory2.get(UserDataProxy.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, a quickCallList request that has to resolve a staffId fails with code
        // 2.
        mUserDataSource = null;
    }

    @PluginAction(async = true)
    public ActionResponse call(ActionRequest request) {
        // Stored first, so that the asynchronous lookup chain started at the end of this method
        // can report to this request.
        mCallCallbackId = request.callbackId;

        List<String> staffIds = new ArrayList<>();
        String corpId = null;
        try {
            JSONObject jsonObject = request.args;
            // When a session is bound to the page URL, its corpId decides which corpId the page
            // may use.
            JsapiPermissionManager.Session session = JsapiPermissionManager.getInstance().getSessionInfo(request.url);
            if (session != null) {
                corpId = session.getCorpId();
            }
            // An absent argument reads as an empty string, so the request is rejected with error 8
            // whenever the session supplies a corpId.
            String corpId2 = jsonObject.optString("corpId", "");
            // Without a session corpId, the argument is taken as it is. It may still be empty, and
            // the check after the try block rejects that case.
            if (corpId == null) {
                corpId = corpId2;
            } else if (!TextUtils.equals(corpId, corpId2)) {
                final String errorMessage = "invalid corpId: " + corpId2;
                return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(8, errorMessage));
            }
            // users is required. A missing key or a value that is not an array throws
            // JSONException, which returns a plain ERROR.
            JSONArray jsonArray = jsonObject.getJSONArray("users");
            int userCount = jsonArray.length();
            if (userCount > 0) {
                for (int i = 0; i < userCount; i++) {
                    String item = jsonArray.getString(i);
                    // Empty entries are dropped, so ["", "s1"] becomes ["s1"]. An array holding
                    // only empty strings passes the length check but leaves staffIds empty, which
                    // fails below.
                    if (!TextUtils.isEmpty(item)) {
                        staffIds.add(item);
                    }
                }
            } else {
                return new ActionResponse(ActionResponse.Status.ERROR);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ActionResponse(ActionResponse.Status.ERROR);
        }
        if (staffIds.isEmpty() || TextUtils.isEmpty(corpId)) {
            return new ActionResponse(ActionResponse.Status.ERROR);
        }
        // The real outcome of the action reaches the page later, through mCallCallbackId, from the
        // lookup chain started here.
        getUidByStaffIdList(corpId, staffIds);
        return ActionResponse.furtherResponse();
    }

    /**
     * First step of the call chain: resolves staff ids to uids, then passes them to
     * createFreeCall(List). Its guard repeats the checks made in call, so bad input starts nothing
     * and sends no callback.
     */
    private void getUidByStaffIdList(String corpId, List<String> staffIds) {
        if (!TextUtils.isEmpty(corpId) && staffIds != null && !staffIds.isEmpty()) {
            mUserDataSource.getUidListByCorpIdAndStaffId(corpId, staffIds, new ProxyCallback2<List<Long>>() {
                @Override
                public void onSuccess(List<Long> uid) {
                    createFreeCall(uid);
                }

                @Override
                public void onException(String error, String reason) {
                    callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
                }
            });
        }
    }

    /**
     * Second step: loads the profiles for the uids and starts a call. One profile gives a
     * one-to-one call through createACall, and several give a group call through createCall. Every
     * branch ends in exactly one OK or ERROR callback.
     */
    private void createFreeCall(List<Long> uids) {
        if (uids == null || uids.isEmpty()) {
            callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
        } else {
            ProxyFactory2.get(UserProfileProxy.class).getUserProfileList(uids, new ProxyCallback2<List<UserProfileObject>>() {
                @Override
                public void onSuccess(List<UserProfileObject> userProfileObjects) {
                    if (userProfileObjects != null && !userProfileObjects.isEmpty()) {
                        CreateCallProxy createCallProxy = ProxyFactory2.get(CreateCallProxy.class);
                        if (userProfileObjects.size() == 1) {
                            UserProfileObject userProfileObject = userProfileObjects.get(0);
                            // A single target whose uid equals the one reported by
                            // MainModuleInterface's implementation is rejected with ERROR. The
                            // branch for several profiles makes no such comparison.
                            if (userProfileObject == null || userProfileObject.uid == MainModuleInterface.getInterfaceImpl().getUid()) {
                                callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
                            } else {
                                UserIdentityObject userIdentityObject = UserIdentityObject.getUserIdentityObject(userProfileObject);
                                createCallProxy.createACall(getContext(), userIdentityObject);
                                callback(new ActionResponse(ActionResponse.Status.OK), mCallCallbackId);
                            }
                        } else {
                            List<UserIdentityObject> userIdentityObjects = new ArrayList<UserIdentityObject>();
                            for (UserProfileObject userProfileObject : userProfileObjects) {
                                // Null profiles are skipped. If every profile is null, the list
                                // stays empty and ERROR is reported.
                                if (userProfileObject == null) {
                                    continue;
                                }
                                userIdentityObjects.add(UserIdentityObject.getUserIdentityObject(userProfileObject));
                            }
                            if (!userIdentityObjects.isEmpty()) {
                                createCallProxy.createCall(getContext(), userIdentityObjects);
                                callback(new ActionResponse(ActionResponse.Status.OK), mCallCallbackId);
                            } else {
                                callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
                            }
                        }
                    } else {
                        callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
                    }
                }

                @Override
                public void onException(String error, String reason) {
                    callback(new ActionResponse(ActionResponse.Status.ERROR), mCallCallbackId);
                }
            });
        }
    }

    /**
     * Call started from the menu for a phone number: resolves an identity from the number and
     * calls it. A failure only shows a toast, because createCallMenu reports the click to the page
     * separately.
     */
    private void createFreeCall(String code) {
        ProxyFactory2.get(UserProfileProxy.class).createUserByMobile(code, new DataCallback<UserIdentityObject>() {
            @Override
            public void onDataReceived(UserIdentityObject data) {
                // A uid of zero or below is treated the same as a missing identity.
                if (data != null && data.uid > 0) {
                    CreateCallProxy callProxy = ProxyFactory2.get(CreateCallProxy.class);
                    callProxy.createACall(getContext(), data);
                } else {
                    ThreadManager.showToast(R.string.ding_call_fail_tip);
                }

            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                ThreadManager.showToast(R.string.ding_call_fail_tip);
            }
        });
    }

    /**
     * CreateCallProxy.createSystemCall needs an Activity. With any other context the tap does
     * nothing beyond the clickIndex report.
     */
    private void createSystemCall(final String code) {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            ProxyFactory2.get(CreateCallProxy.class).createSystemCall((Activity) context, code);
        }
    }

    /**
     * Passes the number and the TelBizNumInfo fetched by tryCreateSupportBizCallMenu on to
     * CreateCallProxy.createBizCall.
     */
    private void createBizCall(final String code, TelBizNumInfo telBizNumInfo) {
        CreateCallProxy callProxy = ProxyFactory2.get(CreateCallProxy.class);
        callProxy.createBizCall(getContext(), code, telBizNumInfo);
    }

    /**
     * Queries the business number info before building the menu. The menu is shown for both
     * outcomes, and a failed query only selects the non-biz variant of the third item.
     */
    private void tryCreateSupportBizCallMenu(final boolean showDingCall, final String code) {
        TelConfInterface.getInterfaceImpl().getBizNumberInfo(new DataCallback<TelBizNumInfo>() {
            @Override
            public void onDataReceived(TelBizNumInfo data) {
                // Support needs a non-null info with mBeValid set. For example, a null result or
                // mBeValid false both make the third item call createFreeCall.
                boolean isSupportBizCall = data != null && data.mBeValid;
                createCallMenu(showDingCall, isSupportBizCall, code, data);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                createCallMenu(showDingCall, false, code, null);
            }
        });
    }

    /**
     * Resolves the item labels before posting, then shows the dialog on the UI thread. The item
     * order fixes the meaning of which in onClick: 0 copies the number, 1 places a system call,
     * and 2 exists only when showDingCall is true, giving a biz call or a free call depending on
     * isSupportBizCall.
     */
    private void createCallMenu(final boolean showDingCall, final boolean isSupportBizCall, final String code, final TelBizNumInfo telBizNumInfo) {
        // The click and cancel handlers share one result object. put replaces clickIndex rather
        // than adding a second key.
        final JSONObject result = new JSONObject();
        List<String> menus = new ArrayList<>();
        final String[] menuCollection;
        menus.add(getContext().getString(R.string.call_menu_clipboard));
        menus.add(getContext().getString(R.string.dt_conference_single_normalcall));
        // When showDingCall is false the array has only two entries, so case 2 in onClick cannot
        // be reached.
        if (showDingCall) {
            if (isSupportBizCall) {
                menus.add(getContext().getString(R.string.dt_smart_bizcall));
            } else {
                menus.add(getContext().getString(R.string.dt_conference_business_call));
            }
        }
        menuCollection = new String[menus.size()];
        menus.toArray(menuCollection);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // The dialog needs an Activity context. Otherwise the request fails with code 3
                // and no menu is shown.
                if (context != null && context instanceof Activity) {
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                    builder.setItems(menuCollection, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: {
                                    ClipboardHelper.copyToClipboard(getContext(), code, getContext().getString(R.string.chat_copy_is_success));
                                }
                                break;
                                case 1: {
                                    createSystemCall(code);
                                }
                                break;
                                case 2: {
                                    if (isSupportBizCall) {
                                        createBizCall(code, telBizNumInfo);
                                    } else {
                                        createFreeCall(code);
                                    }
                                }
                                break;
                            }
                            try {
                                // clickIndex is one-based: tapping the third item (which is 2)
                                // reports 3. The report is sent for every tap, after the chosen
                                // action has been started.
                                result.put("clickIndex", which + 1);
                                callback(new ActionResponse(ActionResponse.Status.OK, result), mCallMenuCallbackId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            try {
                                // Dismissing the menu without a choice reports -1 with status OK,
                                // not as an error.
                                result.put("clickIndex", -1);
                                callback(new ActionResponse(ActionResponse.Status.OK, result), mCallMenuCallbackId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                } else {
                    callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "context is not activity")), mCallMenuCallbackId);
                }

            }
        });
    }

    @PluginAction(async = true)
    public ActionResponse showCallMenu(ActionRequest request) {
        mCallMenuCallbackId = request.callbackId;
        request.args.optString("code");
        String phoneNumber = request.args.optString("phoneNumber");
        // showDingCall defaults to true, so when it is absent the menu can have three items.
        boolean showDingCall = request.args.optBoolean("showDingCall", true);
        // An empty or absent phoneNumber fails with code 2, and no menu or biz lookup follows.
        if (TextUtils.isEmpty(phoneNumber)) {
            fail(buildErrorResult(2, "phoneNumber parameter null"), mCallMenuCallbackId);
        } else {
            tryCreateSupportBizCallMenu(showDingCall, phoneNumber);
        }
        return ActionResponse.furtherResponse();
    }

    @PluginAction(async = true)
    public ActionResponse callOrgExternalContacts(ActionRequest request) {
        // Rejected at once with error 1. No callback id is stored or used.
        return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(1, "not supported"));
    }


    /**
     * Builds the errorCode and errorMessage pair by hand and hands it to fail. A JSONException
     * while putting keeps whatever fields were already set.
     */
    private void failCallback(int errorCode, String msg, String callBackId) {
        JSONObject resObj = new JSONObject();
        try {
            resObj.put("errorCode", errorCode);
            resObj.put("errorMessage", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fail(resObj, callBackId);
    }

    @PluginAction(async = true)
    public ActionResponse quickCall(ActionRequest request) {
        // Overwrites the shared menu callback id that the other menu-style actions also use.
        mCallMenuCallbackId = request.callbackId;
        final String phoneNum = request.args.optString("phoneNumber");
        if (TextUtils.isEmpty(phoneNum)) {  //如果电话号码为空，错误
            fail(buildErrorResult(2, "phoneNumber parameter null"), mCallMenuCallbackId);
        } else {
            // showQuickcallMenu, including its error path for a context that is not an Activity,
            // runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showQuickcallMenu(phoneNum, new DataCallback<Integer>() {
                                @Override
                                public void onDataReceived(Integer aInteger) {
                                    // A null result ends the flow with no callback at all, so the
                                    // page receives nothing.
                                    if (aInteger == null) {
                                        return;
                                    }
                                    int res = aInteger.intValue();
                                    // The selected value is sent as a raw integer response body,
                                    // not wrapped in a JSON object.
                                    callback(new ActionResponse(ActionResponse.Status.OK, res), mCallMenuCallbackId);
                                }

                                @Override
                                public void onProgress(Object data, int progress) {
                                }

                                @Override
                                public void onException(String errorCode, String reason) {
                                    // Any proxy error is reported as code 2, whatever errorCode
                                    // and reason were given.
                                    fail(buildErrorResult(2, "phoneNumber parameter error"), mCallMenuCallbackId);
                                }
                            }
                    );
                }
            });
        }
        return ActionResponse.furtherResponse();
    }

    private void showQuickcallMenu(String phoneNumber, DataCallback<Integer> dataCallback) {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            ProxyFactory2.get(TeleConfQuickCallProxy.class).quickCall((Activity) context, phoneNumber, dataCallback);
        } else {
            // Unlike the other context checks here, this path reports through callback with ERROR
            // status rather than through fail.
            callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "context is not activity")), mCallMenuCallbackId);
        }
    }

    @PluginAction(async = true)
    public ActionResponse quickCallList(ActionRequest request) {
        mCallMenuCallbackId = request.callbackId;
        // Collects the parameters for the quick-call list. The checks below decide whether it is
        // sent with a phone number directly or only after staffId is resolved to a uid.
        final QuickCallParams callParams = new QuickCallParams();
        JSONObject jsonObject = request.args;
        callParams.title = jsonObject.optString("title");
        callParams.content = jsonObject.optString("content");
        callParams.corpId = jsonObject.optString("corpId");
        String staffId = jsonObject.optString("staffId");
        callParams.phoneNumber = jsonObject.optString("phoneNumber");
        callParams.cid = jsonObject.optString("cid");
        callParams.voipForceOldEngine = jsonObject.optBoolean("voipForceOldEngine");
        RuntimeTrace.trace(TRACE_MODULE, TAG, "quickCallList voipForceOldEngine:" + callParams.voipForceOldEngine);

        String agentidFromJsapi = jsonObject.optString("agentId", "");
        String agentid = "";
        if (request.appInfo != null) {
            agentid = request.appInfo.agentId;
        }
        // The agent id from the app info wins when it is non-empty. For example, an empty appInfo
        // agentId with an agentId argument of "12" gives "12", while an appInfo agentId of "7"
        // overrides any argument.
        callParams.agentId = TextUtils.isEmpty(agentid) ? agentidFromJsapi : agentid;

        String corpIdFromSap = null;
        JsapiPermissionManager.Session session = JsapiPermissionManager.getInstance().getSessionInfo(request.url);
        if (session != null) {
            corpIdFromSap = session.getCorpId();
        }
        // The mismatch is checked only when both values are present. Unlike in call, an empty
        // corpId argument passes here, and it is caught later only if an agentId is set.
        if (corpIdFromSap != null && !TextUtils.isEmpty(callParams.corpId)
                && !TextUtils.equals(corpIdFromSap, callParams.corpId)) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "corpId Invalid");
            fail(buildErrorResult(7, "corpId Invalid"), mCallMenuCallbackId);
            return ActionResponse.furtherResponse();
        }

        // Tested on the raw string first, so an absent typeList fails before any parsing.
        if (TextUtils.isEmpty(jsonObject.optString("typeList"))) {
            fail(buildErrorResult(2, "typeList parameter null"), mCallMenuCallbackId);
            RuntimeTrace.trace(TRACE_MODULE, TAG, "typeList parameter null");
            return ActionResponse.furtherResponse();
        }

        try {
            // If parsing throws, the assignment does not happen and the exception is only traced.
            // The null test below then decides the outcome.
            callParams.typeList = JsonParser.parseList(jsonObject.optString("typeList"), Integer.class);
        } catch (Exception e) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "typeList parameter parse Exception");
        }
        // Order of checks: typeList, then agentId without corpId (code 5), then a direct
        // phoneNumber, then corpId with staffId. A phone number therefore takes precedence over
        // staffId when both are given.
        if (callParams.typeList == null) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "typeList parameter null");
            fail(buildErrorResult(2, "typeList parameter null"), mCallMenuCallbackId);
        } else if (!TextUtils.isEmpty(callParams.agentId) && TextUtils.isEmpty(callParams.corpId)) {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "corpId must't be null");
            fail(buildErrorResult(5, "corpId must't be null"), mCallMenuCallbackId);
        } else if (!TextUtils.isEmpty(callParams.phoneNumber)) {
            showQuickcallListMenu(callParams);
        } else if (!TextUtils.isEmpty(callParams.corpId) && !TextUtils.isEmpty(staffId)) {
            if (mUserDataSource != null) {
                // The uid is filled into the captured params only on success. The menu is then
                // shown with the completed object.
                mUserDataSource.getUidByCorpIdAndStaffId(callParams.corpId, staffId, new ProxyCallback2<Long>() {
                    @Override
                    public void onException(String error, String reason) {
                        RuntimeTrace.trace(TRACE_MODULE, TAG, "no staffid in this corpId");
                        fail(buildErrorResult(2, "no staffid in this corpId"), mCallMenuCallbackId);
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        callParams.uid = LongParser.toStr(aLong);
                        showQuickcallListMenu(callParams);
                    }
                });
            } else {
                RuntimeTrace.trace(TRACE_MODULE, TAG, "parameter null");
                fail(buildErrorResult(2, "parameter null"), mCallMenuCallbackId);
            }
        } else {
            RuntimeTrace.trace(TRACE_MODULE, TAG, "parameter null");
            fail(buildErrorResult(2, "parameter null"), mCallMenuCallbackId);
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * Hands the params to TeleConfQuickCallProxy.quickCallList on the UI thread and turns its
     * QuickCallResult into the page's success or fail. A context that is not an Activity fails
     * with code 3 and nothing is posted.
     */
    private void showQuickcallListMenu(final QuickCallParams callParams) {
        final Context context = getContext();
        if (context != null && context instanceof Activity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxyFactory2.get(TeleConfQuickCallProxy.class).quickCallList((Activity) context, callParams, new DataCallback<QuickCallResult>() {
                        @Override
                        public void onDataReceived(QuickCallResult quickCallResult) {
                            // Only a non-null result with success set counts as success. Anything
                            // else goes through this callback's own onException with code 9.
                            if (quickCallResult != null && quickCallResult.success) {
                                try {
                                    JSONObject result = new JSONObject();
                                    // Optional fields are left out rather than sent empty:
                                    // callType 0, an empty callId or a null callTypeList omits
                                    // that key, so a bare success may carry {}.
                                    if (quickCallResult.callType != 0) {
                                        result.put("callType", quickCallResult.callType);
                                    }
                                    if (!TextUtils.isEmpty(quickCallResult.callId)) {
                                        result.put("callId", quickCallResult.callId);
                                    }
                                    if (quickCallResult.callTypeList != null) {
                                        // callTypeList is sent as its toString text, not as a JSON
                                        // array.
                                        result.put("callTypeList", quickCallResult.callTypeList.toString());
                                    }
                                    success(result, mCallMenuCallbackId, true);
                                } catch (Exception e) {
                                    RuntimeTrace.trace(TRACE_MODULE, TAG, "quickCallResult parse Exception");
                                    onException("9", "quickCallResult is empty");
                                }
                            } else {
                                RuntimeTrace.trace(TRACE_MODULE, TAG, "quickCallResult is empty");
                                onException("9", "quickCallResult is empty");
                            }
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }

                        @Override
                        public void onException(String errorCode, String reason) {
                            // The trace line carries errorCode, reason and the process id.
                            // Exceptions while building it are swallowed, so fail below still
                            // runs.
                            try {
                                DDStringBuilder sb = new DDStringBuilder();
                                sb.append("showQuickcallListMenu: ");
                                sb.append("onException");
                                sb.append(",");
                                sb.append(errorCode);
                                sb.append(",");
                                sb.append(reason);
                                sb.append(",");
                                sb.append(Process.myPid());
                                RuntimeTrace.trace(TRACE_MODULE, TAG, sb.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Error codes that are not numbers keep the default of 9. For example,
                            // "4" becomes 4 and "abc" becomes 9.
                            int errCode = 9;
                            try {
                                errCode = Integer.parseInt(errorCode);
                            } catch (Exception e) {
                            }
                            fail(buildErrorResult(errCode, reason), mCallMenuCallbackId);
                        }
                    });
                }
            });
        } else {
            fail(buildErrorResult(3, "context is not activity"), mCallMenuCallbackId);
        }
    }

    @PluginAction(async = true)
    public ActionResponse checkBizCall(ActionRequest request) {
        mCallMenuCallbackId = request.callbackId;
        final String corpId = request.args.optString("corpId");
        if (TextUtils.isEmpty(corpId)) {  //如果参数为空，错误
            fail(buildErrorResult(2, "corpId parameter null"), mCallMenuCallbackId);
            RuntimeTrace.trace(TRACE_MODULE, TAG, "corpId parameter null");
            return ActionResponse.furtherResponse();
        }

        String corpIdFromSap = null;
        JsapiPermissionManager.Session session = JsapiPermissionManager.getInstance().getSessionInfo(request.url);
        if (session!= null) {
            corpIdFromSap = session.getCorpId();
        }

        // Any corpId from the session must equal the argument exactly. A mismatch fails with code
        // 7.
        if (corpIdFromSap != null && !TextUtils.equals(corpIdFromSap, corpId)) {
            fail(buildErrorResult(7, "corpId parameter null"), mCallMenuCallbackId);
            RuntimeTrace.trace(TRACE_MODULE, TAG, "corpId Invalid");
            return ActionResponse.furtherResponse();
        }

        Context context = getContext();
        if (context != null && context instanceof Activity) {
            // The Activity check happens before posting, but the proxy query itself starts on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProxyFactory2.get(TeleConfDataProxy.class).isOpenBizCall(corpId, new DataCallback<Boolean>() {
                        @Override
                        public void onDataReceived(Boolean aBoolean) {
                            JSONObject result = new JSONObject();
                            // A null answer still yields OK, with an empty object that has no
                            // isSupport key.
                            if (aBoolean != null) {
                                try {
                                    result.put("isSupport", aBoolean);
                                } catch (Exception e) {
                                    RuntimeTrace.trace(TRACE_MODULE, TAG, "checkBizCall onDataReceived aBoolean");
                                }
                            }
                            callback(new ActionResponse(ActionResponse.Status.OK, result), mCallMenuCallbackId);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }

                        @Override
                        public void onException(String errorCode, String reason) {
                            RuntimeTrace.trace(TRACE_MODULE, TAG, "checkBizCall is exception");
                            // Proxy errors are sent as ERROR with no body, unlike the coded fail
                            // results used elsewhere in this action.
                            callback(new ActionResponse(ActionResponse.Status.ERROR), mCallMenuCallbackId);
                        }
                    });
                }
            });
        } else {
            // No Activity context: fails with code 3, and the proxy is never queried.
            fail(buildErrorResult(3, "context null"), mCallMenuCallbackId);
        }
        return ActionResponse.furtherResponse();
    }
}
