package com.alibaba.dingtalk.runtimebase.web;

/**
 * A module interface that the extension registry provides through WebViewInterface$$Impl.
 */
public abstract class WebViewInterface {
}
