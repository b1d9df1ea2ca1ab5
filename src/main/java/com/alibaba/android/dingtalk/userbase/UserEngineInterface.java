package com.alibaba.android.dingtalk.userbase;

/**
 * A module interface that the extension registry provides through UserEngineInterface$$Impl.
 */
public abstract class UserEngineInterface {
}
