package com.alibaba.android.dingtalk.extension.slot;

/**
 * A module interface that the extension registry provides through ExtensionLifecycleContainer$$Impl.
 */
public abstract class ExtensionLifecycleContainer {
}
