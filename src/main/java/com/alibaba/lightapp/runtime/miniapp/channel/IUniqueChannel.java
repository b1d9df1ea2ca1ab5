package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;

/**
 * The event channel of one namespace, shared by the pages of that namespace.
 */
public interface IUniqueChannel {
    /** Hands the event to the channel's listeners; a sticky event is also kept for later listeners. */
    void publish(String eventName, boolean sticky, JSONObject data);
}
