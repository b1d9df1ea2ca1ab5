package com.alibaba.android.dingtalk.userbase;

/**
 * A module interface that the extension registry provides through FeatureSwitchInterface$$Impl.
 */
public abstract class FeatureSwitchInterface {
}
