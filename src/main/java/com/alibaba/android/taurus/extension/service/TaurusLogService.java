package com.alibaba.android.taurus.extension.service;

/**
 * A module interface that the extension registry provides through TaurusLogService$$Impl.
 */
public abstract class TaurusLogService {
}
