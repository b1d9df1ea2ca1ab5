package com.alibaba.android.dingtalk.userbase;

/**
 * A module interface that the extension registry provides through NameInterface$$Impl.
 */
public abstract class NameInterface {
}
