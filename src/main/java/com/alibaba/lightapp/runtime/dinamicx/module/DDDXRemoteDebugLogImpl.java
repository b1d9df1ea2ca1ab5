package com.alibaba.lightapp.runtime.dinamicx.module;

import com.alibaba.lightapp.runtime.dinamicx.DXLogger;

import taurus.DXConfig;

/**
 * The engine's debug lines, written to the DX trace.
 */
public class DDDXRemoteDebugLogImpl implements DXConfig.IDXRemoteDebugLog {
    @Override
    public void log(String tag, String msg) {
        DXLogger.traceD(tag, msg);
    }
}
