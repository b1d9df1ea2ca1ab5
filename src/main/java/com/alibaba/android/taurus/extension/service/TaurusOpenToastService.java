package com.alibaba.android.taurus.extension.service;

/**
 * A module interface that the extension registry provides through TaurusOpenToastService$$Impl.
 */
public abstract class TaurusOpenToastService {
}
