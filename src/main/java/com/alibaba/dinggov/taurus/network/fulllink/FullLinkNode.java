/*
 * Records one step of a request's trace and keeps up to 50 spent nodes in a static linked free
 * list, with obtain() and recycle() guarded by sPoolSync.
 */
package com.alibaba.dinggov.taurus.network.fulllink;

import java.util.HashMap;

public class FullLinkNode {

    public long timestamp;
    public transient String stepId;
    public transient String parentId;
    public String rpcId;
    public String path;
    public HashMap<String, String> msgInfos = new HashMap<>();
    private FullLinkNode next = null;

    private FullLinkNode(){
    }

    public void addExtra(String key,String value){
        msgInfos.put(key,value);
    }

    /**
     * Pops the head of the free list and clears its link when the list is not empty; otherwise
     * allocates a new node outside the lock.
     */
    public static FullLinkNode obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                FullLinkNode m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new FullLinkNode();
    }

    /**
     * Clears every field before pooling; once 50 nodes are pooled, further ones are left to the
     * garbage collector. Callers must not use a node after recycling it.
     */
    public void recycle() {
        path = null;
        timestamp = 0;
        stepId = null;
        parentId = null;
        rpcId = null;
        msgInfos.clear();
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    public static final Object sPoolSync = new Object();
    private static FullLinkNode sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 50;
}
