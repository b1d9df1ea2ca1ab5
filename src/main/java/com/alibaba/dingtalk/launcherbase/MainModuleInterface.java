package com.alibaba.dingtalk.launcherbase;

/**
 * A module interface that the extension registry provides through MainModuleInterface$$Impl.
 */
public abstract class MainModuleInterface {
}
