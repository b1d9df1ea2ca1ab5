/*
 * Reports each engine alarm as a success or failure rate point, with the code and message on
 * failure, and always traces it.
 */
package com.alibaba.lightapp.runtime.dinamicx.module;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.lightapp.runtime.dinamicx.DXLogger;

import taurus.DXConfig;

/**
 * The engine's alarms, committed as rate points of the statistics artifact.
 */
public class DDDXAppMonitorImpl implements DXConfig.IDXAppMonitor {
    @Override
    public void alarm(String module, String point, boolean success, String code, String msg) {
        Statistics s = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        // Without the statistics artifact, the alarm is only traced.
        if (s != null) {
            if (success) {
                s.commitRateSuccess(module, point);
            } else {
                s.commitRateFail(module, point, code, msg);
            }
        }
        DXLogger.trace("DDDXAppMonitorImpl", module, point, success, code, msg);
    }
}
