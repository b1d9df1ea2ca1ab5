package com.alibaba.lightapp.runtime.eapp.core.channel;

import com.alibaba.lightapp.runtime.miniapp.channel.UniqueChannel;

/**
 * Hands out the event channels by name; one channel per name for the whole process.
 */
public final class UniChannelManager {
    private static final UniChannelManager INSTANCE = new UniChannelManager();

    private UniChannelManager() {
    }

    public static UniChannelManager getInstance() {
        return INSTANCE;
    }

    public UniChannel getChannel(String name) {
        return UniqueChannel.of(name);
    }
}
