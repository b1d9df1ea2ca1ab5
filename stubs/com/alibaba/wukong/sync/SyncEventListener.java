// Stand-in for the IM SDK's sync event listener: told when the channel fell too far behind and the client must pull.
package com.alibaba.wukong.sync;

public interface SyncEventListener {
    void onTooLong2(SyncAck ack);
}
