package com.alibaba.android.dingtalk.alipayinterface;

/**
 * A module interface that the extension registry provides through AlipayAccountInterface$$Impl.
 */
public abstract class AlipayAccountInterface {
}
