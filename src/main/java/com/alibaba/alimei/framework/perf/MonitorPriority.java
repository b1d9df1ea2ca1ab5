package com.alibaba.alimei.framework.perf;

/**
 * Priority of a perf record.
 */
public enum MonitorPriority {
    Low, Normal, High
}
