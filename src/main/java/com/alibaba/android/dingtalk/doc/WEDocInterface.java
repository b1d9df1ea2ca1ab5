package com.alibaba.android.dingtalk.doc;

/**
 * A module interface that the extension registry provides through WEDocInterface$$Impl.
 */
public abstract class WEDocInterface {
}
