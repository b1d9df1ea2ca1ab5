/*
 * Answers the "requestTemplateData" bridge action by asking OpenAppAuthIService for a message code
 * for the current mini app and returning it to the page as "formId". The app id comes from
 * MiniBasePlugin.getMiniAppId and codeType from the event parameters, defaulting to 0. The service
 * call is asynchronous: handleEvent returns true at once, and the callback later sends either the
 * formId or an error object built by error(). Each stage is traced with MiniLogger.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.rpc.OpenAppAuthIService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebula.util.H5Utils;
import com.laiwang.idl.client.ServiceFactory;

import taurus.ajg;

/**
 * @description: 用于处理微页面发送模板消息相关功能 开放小程序发送应用消息
 */
public class MiniDataPlugin extends MiniBasePlugin {
    private static final String TAG                   = "MiniDataPlugin";

    private static final String REQUEST_TEMPLATE_DATA = "requestTemplateData";

    /**
     * Default codeType when the page sends none; any integer the page passes is forwarded
     * unchecked.
     */
    private static final int    CODE_TYPE_NORMAL      = 0;

    private static final int CODE_TYPE_PAY      = 1;

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(REQUEST_TEMPLATE_DATA);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (REQUEST_TEMPLATE_DATA.equals(event.getAction())) {
            requestTemplateData(event, context);
            return true;
        }
        return super.handleEvent(event, context);
    }

    private void requestTemplateData(H5Event event, final H5BridgeContext h5BridgeContext) {
        // When this is null, getMiniAppId may already have sent error 10005, and no request is
        // made.
        final String miniAppId = getMiniAppId(event, h5BridgeContext);
        int codeType = H5Utils.getInt(event.getParam(), "codeType", CODE_TYPE_NORMAL);
        // Logged before the null check, so calls that have no app id are traced too.
        MiniLogger.traceData(TAG, "requestTemplateData.call", "miniAppId=", miniAppId, "codeType=", codeType);
        if (miniAppId != null) {
            OpenAppAuthIService service = ServiceFactory.get(OpenAppAuthIService.class);
            // The service answers through this callback, not through a return value; the bridge
            // context is captured so the reply can be sent later.
            service.getUserAppMsgCode(miniAppId, codeType, new ajg<String>() {
                @Override
                public void onLoadSuccess(String formId) {
                    // With a null context the formId is dropped, and the success trace is skipped
                    // as well.
                    if (h5BridgeContext != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("formId", formId);
                        h5BridgeContext.sendBridgeResult(obj);
                        MiniLogger.traceData(TAG, "requestTemplateData.success", formId);
                    }
                }

                @Override
                public void onException(String s, String s1, Throwable throwable) {
                    if (h5BridgeContext != null) {
                        // The service's code and message become "error" and "errorMessage" in the
                        // reply.
                        h5BridgeContext.sendBridgeResult(MiniDataPlugin.this.error(s, s1));
                        MiniLogger.traceData(TAG, "requestTemplateData.fail", s, s1);
                    }
                }
            });
        }
    }
}
