package com.alibaba.android.dingtalk.search.base;

/**
 * A module interface that the extension registry provides through SearchInterface$$Impl.
 */
public abstract class SearchInterface {
}
