// Stand-in for the REST client's request handle.
package com.alibaba.alimei.restfulapi.service;

/**
 * An issued request; cancelling stops a transfer still running.
 */
public class RpcServiceTicket {

    private volatile boolean cancelled;

    public void cancle() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
