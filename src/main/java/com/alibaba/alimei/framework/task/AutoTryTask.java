/*
 * Base for retryable tasks, holding their retry settings and state. These are the owning account,
 * the network condition for retries (default All), the action after the last failure (default
 * Delete), a business reference id, the current try count and a context-changed flag. Subclasses
 * give the try limit through getMaxTry. They turn their own state into a string and back through
 * serializeTaskContext and unserializeTaskContext. A subclass needs a no-argument constructor, and
 * must be able to rebuild its state from that string alone.
 */
package com.alibaba.alimei.framework.task;

/**
 * A task that is saved when it fails and tried again by the service, under its network and
 * failure policy. Subclasses need a no-argument constructor and keep their state in the task
 * context.
 */
public abstract class AutoTryTask extends AbsTask {

    private long accountId;
    private AutoTryTaskPolicy.AutoTryNetwork autoTryNetwork = AutoTryTaskPolicy.AutoTryNetwork.All;
    private AutoTryTaskPolicy.AutoTryFailure autoTryFailure = AutoTryTaskPolicy.AutoTryFailure.Delete;
    private String bizReferenceId;
    private int currentTryCount;
    private boolean contextChanged;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public AutoTryTaskPolicy.AutoTryNetwork getAutoTryNetwork() {
        return autoTryNetwork;
    }

    public void setAutoTryNetwork(AutoTryTaskPolicy.AutoTryNetwork network) {
        this.autoTryNetwork = network;
    }

    public AutoTryTaskPolicy.AutoTryFailure getAutoTryFailure() {
        return autoTryFailure;
    }

    public void setAutoTryFailure(AutoTryTaskPolicy.AutoTryFailure failure) {
        this.autoTryFailure = failure;
    }

    public String getBizReferenceId() {
        return bizReferenceId;
    }

    public void setBizReferenceId(String bizReferenceId) {
        this.bizReferenceId = bizReferenceId;
    }

    public int getCurrentTryCount() {
        return currentTryCount;
    }

    public void setCurrentTryCount(int count) {
        this.currentTryCount = count;
    }

    public boolean isContextChanged() {
        return contextChanged;
    }

    public void setContextChanged(boolean changed) {
        this.contextChanged = changed;
    }

    public abstract int getMaxTry();

    /**
     * Whatever string this returns must be accepted by unserializeTaskContext, which restores the
     * same state from it.
     */
    public abstract String serializeTaskContext();

    public abstract void unserializeTaskContext(String context);
}
