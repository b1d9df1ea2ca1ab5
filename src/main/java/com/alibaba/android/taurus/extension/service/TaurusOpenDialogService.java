package com.alibaba.android.taurus.extension.service;

/**
 * A module interface that the extension registry provides through TaurusOpenDialogService$$Impl.
 */
public abstract class TaurusOpenDialogService {
}
