// Stand-in for the push channel (the vendor push service): hands each delivered message to the app's receiver.
package com.obvivex.stub.push;

public final class PushChannel {

    /** The app's side of the channel. */
    public interface Receiver {
        void onMessage(String message);
    }

    private static final PushChannel INSTANCE = new PushChannel();

    private volatile Receiver receiver;

    public static PushChannel getInstance() {
        return INSTANCE;
    }

    public void register(Receiver receiver) {
        this.receiver = receiver;
    }

    /** The server sends a message; false when no app has registered. */
    public boolean deliver(String message) {
        Receiver current = receiver;
        if (current == null) {
            return false;
        }
        current.onMessage(message);
        return true;
    }
}
