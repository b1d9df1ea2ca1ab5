/*
 * Keeps one channel per namespace in a process-wide map and passes each published event to that
 * channel's listeners. Events published with keep set and non-null data are remembered by name,
 * with the latest data winning, and replayed to each listener as it is added.
 */
package com.alibaba.lightapp.runtime.miniapp.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.eapp.core.channel.UniChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process channel of one namespace: listeners get each published event; sticky events are
 * also kept and handed to listeners that come later.
 */
public final class UniqueChannel implements UniChannel {
    /** Gets the events of a channel. */
    public interface Listener {
        void onEvent(String eventName, JSONObject data);
    }

    private static final Map<String, UniqueChannel> CHANNELS = new ConcurrentHashMap<>();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> sticky = new ConcurrentHashMap<>();

    public static UniqueChannel of(String namespace) {
        // A null namespace and the empty string map to the same channel.
        return CHANNELS.computeIfAbsent(namespace == null ? "" : namespace, n -> new UniqueChannel());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        // The replay comes after the add, so the new listener gets each kept event once, in map
        // order rather than publish order.
        for (Map.Entry<String, JSONObject> e : sticky.entrySet()) {
            listener.onEvent(e.getKey(), e.getValue());
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void publish(String eventName, boolean keep, JSONObject data) {
        if (eventName == null) {
            return;
        }
        // Null data is still delivered below but never kept, so it does not replace an earlier
        // sticky value.
        if (keep && data != null) {
            sticky.put(eventName, data);
        }
        for (Listener l : listeners) {
            l.onEvent(eventName, data);
        }
    }
}
