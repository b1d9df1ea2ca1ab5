/*
 * Callback that receives one trace line as module, tag and description.
 */
package com.alibaba.alimei.framework.perf;

/**
 * Receives trace lines.
 */
public interface ITraceLogger {

    void trace(String module, String tag, String desc);
}
