/*
 * Carries remote-log settings as public mutable fields; logging is off by default and types
 * defaults to 0.
 */
package com.alibaba.taurus.android.trace.model;

public class RemoteLogConfig {

    public boolean open = false;
    public int maxCount = 15;
    public int maxInterval = 60;
    public int retryTimes = 2;
    public int types;
    public boolean flushWhenBecomeActive = true;
    public boolean flushWhenResignActive = true;
}
