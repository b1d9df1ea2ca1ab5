package com.alibaba.android.dingtalk.extension.service;

/**
 * A service that the extension registry provides.
 */
public interface IService {
    /**
     * True when this is only a placeholder with nothing behind it.
     */
    boolean isEmpty();
}
