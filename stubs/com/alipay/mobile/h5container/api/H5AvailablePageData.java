// Stand-in for the web container's page availability data: when a page started, finished and how many requests are open.
package com.alipay.mobile.h5container.api;

public class H5AvailablePageData {
    private long pageStartTime;
    private long finishedLoadTime;
    private int openRequests;

    public void clear() {
        pageStartTime = 0;
        finishedLoadTime = 0;
        openRequests = 0;
    }

    public void setPageStartTime(long time) {
        pageStartTime = time;
    }

    public void reportDidFinishedLoadDate(long time) {
        finishedLoadTime = time;
    }

    public synchronized void reportReqStart() {
        openRequests++;
    }

    public synchronized void reportReqEnd() {
        if (openRequests > 0) {
            openRequests--;
        }
    }
}
