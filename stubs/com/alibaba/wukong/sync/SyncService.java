// Stand-in for the IM SDK's sync channel: handlers register per type and business type; a push (JSON items) is decoded into the handler's model class and delivered with an ack.
package com.alibaba.wukong.sync;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncService {
    private static final SyncService INSTANCE = new SyncService();

    private final List<SyncDataHandler<?>> handlers = new CopyOnWriteArrayList<>();
    private final List<SyncEventListener> listeners = new CopyOnWriteArrayList<>();

    public static SyncService getInstance() {
        return INSTANCE;
    }

    /** Handlers register themselves when made; a new one replaces one of its class for the same types. */
    public synchronized void registerHandler(SyncDataHandler<?> handler) {
        for (SyncDataHandler<?> h : handlers) {
            if (h != handler && h.getClass() == handler.getClass() && h.getType() == handler.getType()
                    && h.getBizType() == handler.getBizType()) {
                handlers.remove(h);
            }
        }
        ((CopyOnWriteArrayList<SyncDataHandler<?>>) handlers).addIfAbsent(handler);
    }

    public void addEventListener(SyncEventListener listener) {
        listeners.add(listener);
    }

    /** Delivers a push of JSON items to the handlers of its type; returns the acks, one per handler. */
    public List<SyncAck> push(SyncType type, int bizType, List<String> jsonItems) {
        List<SyncAck> acks = new ArrayList<>();
        for (SyncDataHandler<?> h : handlers) {
            if (h.getType() == type && h.getBizType() == bizType) {
                acks.add(deliver(h, jsonItems));
            }
        }
        return acks;
    }

    private static <T> SyncAck deliver(SyncDataHandler<T> h, List<String> jsonItems) {
        List<T> data = new ArrayList<>();
        for (String item : jsonItems) {
            data.add(JSON.parseObject(item, h.getModelClass()));
        }
        SyncAck ack = new SyncAck();
        h.onReceived(data, ack);
        return ack;
    }

    /** Tells the listeners the channel fell behind; returns their acks. */
    public List<SyncAck> tooLong2() {
        List<SyncAck> acks = new ArrayList<>();
        for (SyncEventListener l : listeners) {
            SyncAck ack = new SyncAck();
            l.onTooLong2(ack);
            acks.add(ack);
        }
        return acks;
    }
}
