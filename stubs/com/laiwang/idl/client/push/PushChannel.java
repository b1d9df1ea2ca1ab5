// Stand-in for the RPC client's push channel: handlers register per topic; a push is handed to the handlers of its topic, each with an acknowledgement that records the result.
package com.laiwang.idl.client.push;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushChannel {
    /** The acknowledgement of one push by one handler: null until acknowledged, then true or false. */
    public static final class Ack implements ReceiverMessageHandler.a_2, ReceiverMessageHandler.Callback,
            ReceiverMessageHandler.ResultCallback {
        private volatile Boolean success;
        private volatile String reason;

        @Override
        public void a() {
            onSuccess();
        }

        @Override
        public void a(String reason) {
            onFailure(reason);
        }

        @Override
        public synchronized void onSuccess() {
            if (success == null) {
                success = true;
            }
        }

        @Override
        public synchronized void onFailure(String reason) {
            if (success == null) {
                success = false;
                this.reason = reason;
            }
        }

        public Boolean isSuccess() {
            return success;
        }

        public String getReason() {
            return reason;
        }
    }

    private static final PushChannel INSTANCE = new PushChannel();

    private final List<ReceiverMessageHandler<?>> handlers = new CopyOnWriteArrayList<>();

    public static PushChannel getInstance() {
        return INSTANCE;
    }

    /** A new handler replaces one of its class for the same topic. */
    public synchronized void register(ReceiverMessageHandler<?> handler) {
        for (ReceiverMessageHandler<?> h : handlers) {
            if (h != handler && h.getClass() == handler.getClass() && java.util.Objects.equals(h.getTopic(), handler.getTopic())) {
                handlers.remove(h);
            }
        }
        ((CopyOnWriteArrayList<ReceiverMessageHandler<?>>) handlers).addIfAbsent(handler);
    }

    /** Hands the payload to the handlers of the topic that take its type; returns their acks. */
    public List<Ack> push(String topic, Object payload) {
        List<Ack> acks = new ArrayList<>();
        for (ReceiverMessageHandler<?> h : handlers) {
            if (h.getTopic() != null && h.getTopic().equals(topic) && h.getType().isInstance(payload)) {
                acks.add(deliver(h, payload));
            }
        }
        return acks;
    }

    private static <T> Ack deliver(ReceiverMessageHandler<T> h, Object payload) {
        Ack ack = new Ack();
        T data = h.getType().cast(payload);
        h.onReceived(data, (ReceiverMessageHandler.a_2) ack);
        h.onReceived(data, (ReceiverMessageHandler.Callback) ack);
        h.onReceived(data, (ReceiverMessageHandler.ResultCallback) ack);
        return ack;
    }
}
