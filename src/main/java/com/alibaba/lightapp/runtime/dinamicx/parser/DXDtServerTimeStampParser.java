/*
 * Returns ThreadManager.now() whatever the arguments are, the same clock the countdown widget node
 * reads.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;
import taurus.ThreadManager;

/**
 * dtServerTimeStamp(): the current time in milliseconds.
 */
public class DXDtServerTimeStampParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return ThreadManager.now();
    }
}
