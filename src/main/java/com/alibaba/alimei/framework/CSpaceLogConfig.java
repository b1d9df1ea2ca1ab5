/*
 * Holds one ICSpaceLogger behind a plain getter and setter; the getter returns null until a logger
 * is set.
 */
package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.perf.ICSpaceLogger;

public class CSpaceLogConfig {
    private ICSpaceLogger cSpaceLogger;

    public ICSpaceLogger getCSpaceLogger() {
        return cSpaceLogger;
    }

    public void setCSpaceLogger(ICSpaceLogger cSpaceLogger) {
        this.cSpaceLogger = cSpaceLogger;
    }
}
