/*
 * Exposes a synchronous action that opens red-packet picking for a sender and cluster. It checks a
 * feature switch, then the args, then that the plugin's context is an Activity, and returns an
 * error with code 3 at the first failed check. Otherwise it posts the pickRedPackets call and
 * returns OK at once.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.aliaba.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.FeatureSwitch;
import taurus.MainHandler;
import taurus.StringUtils;

public class InternalRedPacket extends Plugin {
    private static final String TRACE_PREFIX = "[InternalRedPacket]";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * OK means only that the call was posted; pickRedPackets runs afterwards, and its outcome
     * never reaches the page.
     */
    @PluginAction(async = false)
    public ActionResponse nav2RedPacket(final ActionRequest request) {
        //如果开关没有打开
        if (! FeatureSwitch.a().a("f_js_api_pick_rp")) {
            RuntimeTrace.trace("redpackets", null, StringUtils.a(TRACE_PREFIX, "nav2RedPacket disable,just return error"));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, null));
        }
        //如果参数错误
        if (null == request.args) {
            RuntimeTrace.trace("redpackets", null, StringUtils.a(TRACE_PREFIX, "nav2RedPacket args is null"));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, null));
        }

        // A missing senderId reads as 0 and a missing clusterId as null, so both are caught by the
        // next check; for example senderId 42 with an empty clusterId is rejected, as is senderId
        // -1.
        final long senderId = request.args.optLong("senderId", 0);
        final String clusterId = request.args.optString("clusterId", null);
        if (senderId <= 0 || TextUtils.isEmpty(clusterId)) {
            RuntimeTrace.trace("redpackets", null, StringUtils.a(TRACE_PREFIX, "nav2RedPacket args senderId is <= 0 or clusterId is null"));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, null));
        }

        if (getContext() instanceof Activity) {
            MainHandler.a().post(new Runnable() {
                @Override
                public void run() {
                    // getContext() is evaluated again when the runnable runs; the instanceof check
                    // above was made on the value at request time.
                    RedPacketInterface.getInterfaceImpl().pickRedPackets((Activity) getContext(), null, senderId, clusterId);
                }
            });

            return new ActionResponse(ActionResponse.Status.OK);
        }

        RuntimeTrace.trace("redpackets", null, StringUtils.a(TRACE_PREFIX, "nav2RedPacket context is not activity"));
        return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
