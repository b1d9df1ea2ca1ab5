/*
 * Stores and applies a pushed Wi-Fi hotspot whitelist given as a JSON array of strings. It
 * replaces the policy saved under the same flow number and then runs the enforcer. process returns
 * 1 whether or not anything was applied.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import taurus.Logger2;
import taurus.PolicyStore;
import taurus.WifiApWhitelistEnforcer;

/**
 * wifi热点白名单
 */
public final class WifiApWhitelistProcessor extends PushProcessorBase {


    public WifiApWhitelistProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        String wifiApWhitelistConfig = pushModel.getWifiApWhitelistConfig();
        Logger2.debug("WifiApWhitelistProcessor", "下发WIFI热点白名单策略====" + wifiApWhitelistConfig);
        List<String> list = parseStringList(wifiApWhitelistConfig);
        // An empty, missing or unparsable config yields an empty list, so the stored policy is
        // left as it was.
        if (list.size() > 0) {
            PolicyStore.removeWifiApWhitelistPolicy(context, pushModel.getFlownum());
            PolicyStore.saveWifiApWhitelistPolicy(context, pushModel.getFlownum(), pushModel.getName(), wifiApWhitelistConfig);
            WifiApWhitelistEnforcer.enforce();
        }
        return 1;
    }

    private static List<String> parseStringList(String str) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }

        try {
            JSONArray jsonArray = NBSJSONArrayInstrumentation.init(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            // On a parse error the strings read so far are returned.
            Logger2.error("WifiApWhitelistProcessor", "parse wifi ap config info error:" + e);
        }

        return list;
    }


}
