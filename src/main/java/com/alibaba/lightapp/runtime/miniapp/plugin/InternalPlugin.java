/*
 * Unwraps an internal bridge call into another bridge call. A page sends action internal with
 * params {method, args}; the same event is rewritten to action method with args as its param and
 * sent again through H5Service, keeping the original bridge context for the reply. Bad input fails
 * with code 2, and a missing service fails with code 3.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

public class InternalPlugin extends H5SimplePlugin {
    public static final String TAG = InternalPlugin.class.getSimpleName();
    public static final String INTERNAL = "internal";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(INTERNAL);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (INTERNAL.equals(action)) {
            handle(event, context);
            return true;
        } else {
            // Other actions fall through to the base plugin.
            return super.handleEvent(event, context);
        }
    }

    private void handle(H5Event event, H5BridgeContext context) {
        // Only events that come from an H5 page are forwarded.
        if (!(event.getTarget() instanceof H5Page)) {
            MiniLogger.traceApi(TAG, "not from h5 page");
            context.sendError(2, "not from h5 page");
            return;
        }
        JSONObject params = event.getParam();
        if (params == null || params.size() == 0) {
            MiniLogger.traceApi(TAG, "param is null");
            context.sendError(2, "param is null");
            return;
        }
        MiniLogger.traceApi(TAG, "handle:" + params);

        // Example: params {method: getImageInfo, args: {src: a.png}} are re-dispatched as
        // getImageInfo with param {src: a.png}.
        String method = H5Utils.getString(params, "method", "");
        if (TextUtils.isEmpty(method)) {
            MiniLogger.traceApi(TAG, "method is null");
            context.sendError(2, "method is null");
            return;
        }

        // Forwarding internal would route the event straight back to this handler, so it is
        // refused.
        if (INTERNAL.equals(method)) {
            MiniLogger.traceApi(TAG, "this method is not supported");
            context.sendError(2, "this method is not supported");
            return;
        }
        // A missing args object leaves the forwarded event with a null param.
        JSONObject args = H5Utils.getJSONObject(params, "args", null);

        // The event itself is mutated, so its target stays the original page, and whichever plugin
        // handles method replies through the same context.
        event.setAction(method);
        event.setParam(args);

        H5Service h5Service = ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName()));
        if (null == h5Service) {
            MiniLogger.traceApi(TAG, "h5Service is null");
            context.sendError(3, "h5Service is null");
            return;
        }

        MiniLogger.traceApi(TAG, "sendEvent ", event.getAction(), event.getParam());
        h5Service.sendEvent(event, context);
    }
}
