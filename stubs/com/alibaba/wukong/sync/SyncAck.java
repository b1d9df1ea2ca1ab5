// Stand-in for the IM SDK's sync acknowledgement: each push is acknowledged once, as success or failure.
package com.alibaba.wukong.sync;

public class SyncAck {
    private Boolean success;
    private String reason;

    public synchronized void success() {
        if (success == null) {
            success = true;
        }
    }

    public synchronized void failed(String reason) {
        if (success == null) {
            success = false;
            this.reason = reason;
        }
    }

    /** True or false once acknowledged, null before. */
    public synchronized Boolean isSuccess() {
        return success;
    }

    public synchronized String getReason() {
        return reason;
    }
}
