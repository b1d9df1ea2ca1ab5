package com.alibaba.android.dingtalk.extension.slot;

/**
 * A module interface that the extension registry provides through ExtensionJSBridgeContainer$$Impl.
 */
public abstract class ExtensionJSBridgeContainer {
}
