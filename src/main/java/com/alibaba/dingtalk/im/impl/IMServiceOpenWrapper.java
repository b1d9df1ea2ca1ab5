package com.alibaba.dingtalk.im.impl;

/**
 * A module interface that the extension registry provides through IMServiceOpenWrapper$$Impl.
 */
public abstract class IMServiceOpenWrapper {
}
