/*
 * Declares one abstract trace method that takes a tag and two strings.
 */
package com.alibaba.lightapp.runtime.module.plugin.runtime;

public abstract class TracePlugin {

    public abstract void trace(String tag, String logmessage, String logCpntent);
}
