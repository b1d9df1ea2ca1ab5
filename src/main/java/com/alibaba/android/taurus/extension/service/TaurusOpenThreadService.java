package com.alibaba.android.taurus.extension.service;

/**
 * A module interface that the extension registry provides through TaurusOpenThreadService$$Impl.
 */
public abstract class TaurusOpenThreadService {
}
