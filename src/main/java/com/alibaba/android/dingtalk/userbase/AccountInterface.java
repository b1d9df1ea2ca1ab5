package com.alibaba.android.dingtalk.userbase;

/**
 * A module interface that the extension registry provides through AccountInterface$$Impl.
 */
public abstract class AccountInterface {
}
