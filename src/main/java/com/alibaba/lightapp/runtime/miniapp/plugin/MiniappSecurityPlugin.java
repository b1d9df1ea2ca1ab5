/*
 * Exposes two bridge actions built on SecurityGuardManager. getMiniWua returns a string from the
 * security body component, and signAtlasData signs a data string that the caller supplies. Each
 * handler gets the manager for the event's activity, fetches a component, and replies either with
 * sendBridgeResult carrying success:true and the value, or with callBackErrorBridge. Bad input is
 * answered with code 2 and every other failure with code 3, and a SecException also passes its own
 * error code along. No state is kept between calls.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.util.HashMap;

public class MiniappSecurityPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappSecurityPlugin";
    
    /**
     * Public action names, registered in onPrepare and matched in handleEvent.
     */
    public static final String GET_MINI_WUA = "getMiniWua";
    public static final String SIGN_ATLAS_DATA = "signAtlasData";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(GET_MINI_WUA);
        filter.addAction(SIGN_ATLAS_DATA);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Null input is left to the base class.
        if (event == null || context == null) {
            return super.handleEvent(event, context);
        }
        switch (event.getAction()) {
            case GET_MINI_WUA:
                getMiniMuaEntry(event, context);
                return true;
            case SIGN_ATLAS_DATA:
                signAtlasDataEntry(event, context);
                return true;
            default:
                return super.handleEvent(event, context);
        }
    }

    /**
     * Each failure path sends one error reply, logs, and returns, so the bridge always gets
     * exactly one answer. A missing activity, manager or component each gives code 3.
     */
    private void getMiniMuaEntry(H5Event event, H5BridgeContext context) {
        Activity activity = event.getActivity();
        if (activity == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "getMiniMuaEntry activity == null");
            return;
        }
        try {
            // 获取SecurityGuardManager
            SecurityGuardManager manager = SecurityGuardManager.getInstance(activity);
            if (manager == null) {
                MiniAppUtil.callBackErrorBridge(context, 3);
                MiniLogger.traceApi(TAG, "getMiniMuaEntry manager == null");
                return;
            }
            // 获取安全签名加密组件
            ISecurityBodyComponent securityBodyComp = manager.getInterface(ISecurityBodyComponent.class);
            if (securityBodyComp == null) {
                MiniAppUtil.callBackErrorBridge(context, 3);
                MiniLogger.traceApi(TAG, "getMiniMuaEntry securityBodyComp == null");
                return;
            }
            // The arguments are passed exactly as written, and the returned string is forwarded
            // without being checked.
            String miniWua = securityBodyComp.getSecurityBodyDataEx(null, null, null, null, 8, 0);
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("miniWua", miniWua);
            context.sendBridgeResult(result);
        } catch (SecException exception) {
            MiniAppUtil.callBackErrorBridge(context, 3, exception.getErrorCode());
            MiniLogger.traceApi(TAG, "getMiniMuaEntry error:", exception.getErrorCode(), exception.getMessage());
        } catch (Throwable t) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "getMiniMuaEntry throw:", t.getMessage());
        }
    }

    private void signAtlasDataEntry(H5Event event, H5BridgeContext context) {
        // Checks run in order: params, then data, then activity. The first two fail with code 2,
        // and the data failure names "data" as the bad field. A missing activity fails with code
        // 3.
        JSONObject params = event.getParam();
        if (params == null) {
            MiniAppUtil.callBackErrorBridge(context, 2);
            MiniLogger.traceApi(TAG, "signAtlasDataEntry param null");
            return;
        }
        String data = params.getString("data");
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(data)) {
            MiniAppUtil.callBackErrorBridge(context, 2, "data");
            MiniLogger.traceApi(TAG, "signAtlasDataEntry data null or empty");
            return;
        }
        Activity activity = event.getActivity();
        if (activity == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "activity == null");
            return;
        }
        try {
            // 获取SecurityGuardManager
            SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(activity);
            if (sgMgr == null) {
                MiniAppUtil.callBackErrorBridge(context, 3);
                MiniLogger.traceApi(TAG, "signAtlasDataEntry sgMgr == null");
                return;
            }
            // 获取安全签名加密组件
            ISecureSignatureComponent signComp = sgMgr.getSecureSignatureComp();
            if (signComp == null) {
                MiniAppUtil.callBackErrorBridge(context, 3);
                MiniLogger.traceApi(TAG, "signAtlasDataEntry signComp == null");
                return;
            }
            // 指定签名算法 0x7
            HashMap<String, String> multiMap = new HashMap<>();
            // The caller's data goes under the INPUT key. Together with the app key and request
            // type 7, it forms the signing request, and the second argument of signRequest is
            // null.
            multiMap.put("INPUT", data);
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            paramContext.appKey = "YOUR_ATLAS_APP_KEY";
            paramContext.paramMap = multiMap;
            paramContext.requestType = 7;
            String signedStr = signComp.signRequest(paramContext, null);
            // A null signature counts as failure and is answered with code 3 and "sign failed"
            // instead of success.
            if (signedStr != null) {
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("signedStr", signedStr);
                context.sendBridgeResult(result);
            } else {
                MiniAppUtil.callBackErrorBridge(context, 3, "sign failed");
                MiniLogger.traceApi(TAG, "signAtlasDataEntry sign failed sign == null");
            }
        } catch (SecException exception) {
            // As in getMiniMuaEntry, the SecException code is passed along, while any other
            // Throwable is reduced to code 3.
            MiniAppUtil.callBackErrorBridge(context, 3, exception.getErrorCode());
            MiniLogger.traceApi(TAG, "signAtlasDataEntry signAtlasData error:", exception.getErrorCode(), exception.getMessage());
        } catch (Throwable t) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "signAtlasDataEntry signAtlasData throw:", t.getMessage());
        }
    }

}
