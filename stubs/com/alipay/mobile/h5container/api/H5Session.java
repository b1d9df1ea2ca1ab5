// Stand-in for the web container's session: the pages one screen opened, newest on top.
package com.alipay.mobile.h5container.api;

import java.util.Stack;

public class H5Session {
    private final String id;
    private final Stack<H5Page> pages = new Stack<>();

    public H5Session(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private final com.alipay.mobile.nebula.appcenter.api.H5ContentProvider webProvider =
            new com.alipay.mobile.nebula.appcenter.api.H5ContentProvider();

    /** Where the session's pages get their package resources. */
    public com.alipay.mobile.nebula.appcenter.api.H5ContentProvider getWebProvider() {
        return webProvider;
    }

    /** Puts the page on top of the session, once. */
    public void addPage(H5Page page) {
        if (page != null && !pages.contains(page)) {
            pages.push(page);
        }
    }

    private final java.util.List<H5Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(H5Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public java.util.List<H5Listener> getListeners() {
        return listeners;
    }

    public Stack<H5Page> getPages() {
        return pages;
    }
}
