// Stand-in for the IM SDK's sync channel types.
package com.alibaba.wukong.sync;

public enum SyncType {
    SYNC_A,
    /** The channel of typed parameter pushes. */
    SYNC_PARA
}
