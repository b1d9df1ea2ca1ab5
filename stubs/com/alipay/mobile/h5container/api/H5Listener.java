// Stand-in for the web container's page-lifecycle listener: told when a session or page is made or ends.
package com.alipay.mobile.h5container.api;

public interface H5Listener {
    void onSessionCreated(H5Session session);

    void onSessionDestroyed(H5Session session);

    void onPageCreated(H5Page page);

    void onPageDestroyed(H5Page page);
}
