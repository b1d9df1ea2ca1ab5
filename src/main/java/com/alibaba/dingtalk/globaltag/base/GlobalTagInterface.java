package com.alibaba.dingtalk.globaltag.base;

/**
 * A module interface that the extension registry provides through GlobalTagInterface$$Impl.
 */
public abstract class GlobalTagInterface {
}
