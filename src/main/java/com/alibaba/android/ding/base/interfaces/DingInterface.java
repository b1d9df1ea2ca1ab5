package com.alibaba.android.ding.base.interfaces;

/**
 * A module interface that the extension registry provides through DingInterface$$Impl.
 */
public abstract class DingInterface {
}
