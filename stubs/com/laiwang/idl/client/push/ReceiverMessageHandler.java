// Stand-in for the RPC client's push receiver: a handler of one topic, given each push's payload and an acknowledgement; the channel calls every onReceived shape and a handler overrides the one it uses.
package com.laiwang.idl.client.push;

public abstract class ReceiverMessageHandler<T> {
    /** Acknowledgement: a() for success, a(reason) for failure. */
    public interface a_2 {
        void a();

        void a(String reason);
    }

    /** Acknowledgement: onSuccess() or onFailure(reason). */
    public interface Callback {
        void onSuccess();

        void onFailure(String reason);
    }

    /** Acknowledgement: onSuccess() or onFailure(reason). */
    public interface ResultCallback {
        void onSuccess();

        void onFailure(String reason);
    }

    private final String topic;
    private final Class<T> type;

    public ReceiverMessageHandler(String topic, Class<T> type) {
        this.topic = topic;
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public Class<T> getType() {
        return type;
    }

    public void onReceived(T data, a_2 ack) {
    }

    public void onReceived(T data, Callback ack) {
    }

    public void onReceived(T data, ResultCallback ack) {
    }
}
