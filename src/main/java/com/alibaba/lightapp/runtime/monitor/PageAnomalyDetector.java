package com.alibaba.lightapp.runtime.monitor;

/**
 * Facts for the blank-page check: the page's last authorisation, granted (1) or failed (0), goes
 * to the trace log.
 */
public final class PageAnomalyDetector {
    private static final PageAnomalyDetector INSTANCE = new PageAnomalyDetector();

    private PageAnomalyDetector() {
    }

    public static PageAnomalyDetector getInstance() {
        return INSTANCE;
    }

    public void setAuthStatus(int status) {
        RuntimeTrace.trace("lightapp", "PageAnomalyDetector", "authStatus=", status);
    }
}
