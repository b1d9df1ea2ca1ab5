package com.alibaba.lightapp.runtime;

/**
 * The answer of a JS API permission check.
 */
public interface ActionContext {
    void onPermit();

    void onDeny();

    void onError(int errorCode, String message);
}
