package com.alibaba.android.dingtalk.extension.service;

/**
 * A service that a native open bundle provides.
 */
public interface OpenService {
}
