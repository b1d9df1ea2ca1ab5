package com.alibaba.lightapp.runtime.monitor;

/**
 * Facts the blank-page check weighs: whether the page's last authorisation was granted (1) or
 * failed (0); -1 before any.
 */
public final class PageAnomalyDetector {
    private static final PageAnomalyDetector INSTANCE = new PageAnomalyDetector();

    private volatile int authStatus = -1;

    private PageAnomalyDetector() {
    }

    public static PageAnomalyDetector getInstance() {
        return INSTANCE;
    }

    public void setAuthStatus(int status) {
        authStatus = status;
        RuntimeTrace.trace("lightapp", "PageAnomalyDetector", "authStatus=", status);
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
