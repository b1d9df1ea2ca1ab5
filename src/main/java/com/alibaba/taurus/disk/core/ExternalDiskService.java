package com.alibaba.taurus.disk.core;

/**
 * A module interface that the extension registry provides through ExternalDiskService$$Impl.
 */
public abstract class ExternalDiskService {
}
