package com.alibaba.android.taurus.extension.service;

/**
 * A module interface that the extension registry provides through TaurusOpenPermissionService$$Impl.
 */
public abstract class TaurusOpenPermissionService {
}
