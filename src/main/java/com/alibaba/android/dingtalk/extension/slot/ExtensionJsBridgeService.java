package com.alibaba.android.dingtalk.extension.slot;

/**
 * A module interface that the extension registry provides through ExtensionJsBridgeService$$Impl.
 */
public abstract class ExtensionJsBridgeService {
}
