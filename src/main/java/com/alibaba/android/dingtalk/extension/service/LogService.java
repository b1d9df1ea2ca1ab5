/*
 * Abstract logging service for extension code. Every level takes a tag and a message, and warning
 * and error also have overloads that take a throwable.
 */
package com.alibaba.android.dingtalk.extension.service;

/**
 * Writes log lines for extension code.
 */
public abstract class LogService implements IService {
    public abstract void debug(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void error(String tag, String msg, Throwable e);

    public abstract void info(String tag, String msg);

    public abstract void init();

    public abstract boolean isEmpty();

    public abstract void warning(String tag, String msg);

    public abstract void warning(String tag, String msg, Throwable e);
}
