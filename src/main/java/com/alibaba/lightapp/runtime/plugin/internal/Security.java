/*
 * Gives pages access to the ASG security library and an app restart. onCreate initialises ASG once
 * when it is enabled, asgCheck runs its checks and returns their results, and restartApplication
 * restarts the app through UCBlackUtil. ASG is used only on KITKAT or later with the
 * f_jsapi_asg_check switch on, and enableAsg is read again on each call.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import android.os.Build;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.uc.UCBlackUtil;
import com.alipay.mobile.antsecurityguard.ASG;

import org.json.JSONObject;

import taurus.ConfigManager;
import taurus.MainHandler;
import taurus.RateMonitor;
import taurus.Strings;

public class Security extends Plugin {
    @Override
    public void onCreate() {
        super.onCreate();
        // Both Exception and Error are caught, so a failed ASG init is reported to RateMonitor and
        // traced instead of breaking plugin creation.
        try {
            if (enableAsg()) {
                ASG asg = new ASG();
                asg.init(getContext());
            }

        } catch (Exception e) {
            RateMonitor.getInstance().commitRateFail("H5", "asg", "asg init fail", e.getMessage());
            RuntimeTrace.trace("lightapp", TAG, "ASG init failed " + Strings.describe(e));
        } catch (Error e) {
            RateMonitor.getInstance().commitRateFail("H5", "asg", "asg init fail", e.getMessage());
            RuntimeTrace.trace("lightapp", TAG, "ASG init failed error = " + Strings.describe(e));
        }
    }

    @PluginAction(async = false)
    public ActionResponse asgCheck(ActionRequest request) {
        JSONObject result = new JSONObject();
        try {
            // A success is recorded only when the checks actually ran; any exception answers ERROR
            // with code 3 and its message.
            if (enableAsg()) {
                ASG asg = new ASG();
                result.put("methodDE", asg.methodDE(getContext()));
                result.put("methodDM", asg.methodDM(getContext()));
                result.put("methodDAType0", asg.methodDA(getContext(), 0));
                result.put("methodDAType1", asg.methodDA(getContext(), 1));
                result.put("methodDL", asg.methodDL(getContext()));
                RateMonitor.getInstance().commitRateSuccess("H5", "asg");
            } else {
                // When ASG is disabled, the same five keys come back empty, so the page always
                // sees one result shape.
                result.put("methodDE", "");
                result.put("methodDM", "");
                result.put("methodDAType0", "");
                result.put("methodDAType1", "");
                result.put("methodDL", "");
            }

            return new ActionResponse(ActionResponse.Status.OK, result);
        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", TAG, "ASG asgCheck failed " + Strings.describe(e));
            return new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, e.getMessage()));
        }
    }

    private boolean enableAsg() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && ConfigManager.getInstance().isSwitchOn("f_jsapi_asg_check");
    }

    @PluginAction(async = false)
    public ActionResponse restartApplication(ActionRequest request) {
        // Posted to the main handler, so OK is returned without waiting for the restart.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UCBlackUtil.restartDD();
            }
        });

        return new ActionResponse(ActionResponse.Status.OK);
    }
}
