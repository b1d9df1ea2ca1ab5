package com.alibaba.lightapp.runtime.plugin.sensor;

import org.json.JSONObject;

/**
 * Hears today's step status from {@link StepCountManager#getTodayStep}.
 */
public interface StepCallBack {
    void onResultCallBack(JSONObject result);
}
