/*
 * Delivers event messages to registered listeners on the main thread. Each listener maps to a
 * MessageTypeIndex of strings, and registering the same listener again merges the new strings into
 * its existing index. postEventMessage does nothing while no listener is registered; otherwise it
 * wraps the message in an EventPoster and posts it to the handler. When the EventPoster runs, it
 * calls each listener whose index is empty or contains the message's action. An exception from one
 * listener is logged and does not stop delivery to the others.
 */
package com.alibaba.alimei.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventListener;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.utils.CMailLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class InternalEventCenter implements EventCenter {

    /**
     * Bound to the main looper at construction, so initHandler only replaces it if it is null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static InternalEventCenter sInstance;
    /**
     * A concurrent map lets EventPoster iterate the listeners on the main thread while other
     * threads register or unregister, without ConcurrentModificationException.
     */
    private Map<EventListener, MessageTypeIndex> mListenersMap = new ConcurrentHashMap<EventListener, MessageTypeIndex>();

    public static synchronized InternalEventCenter getInstance() {
        if (sInstance == null) {
            sInstance = new InternalEventCenter();
        }
        return sInstance;
    }

    private InternalEventCenter() {}

    private void initHandler() {
        if (mHandler == null) {
            mHandler = AlimeiFramework.getUIHandler();
        }
    }

    /**
     * Example: register(L, "a", "b") and then register(L, "b", "c") leaves L's types as [a, b, c].
     */
    @Override
    public void registerEventListener(EventListener listener, String... messageTypes) {
        if (listener == null) {
            return;
        }

        MessageTypeIndex messageTypeIndex = null;
        if (mListenersMap.containsKey(listener)) {
            messageTypeIndex = mListenersMap.get(listener);
        } else {
            messageTypeIndex = new MessageTypeIndex();
            mListenersMap.put(listener, messageTypeIndex);
        }

        // Null or empty messageTypes leaves the index untouched, so a listener first registered
        // with no types receives every event.
        messageTypeIndex.add(messageTypes);
    }

    @Override
    public void unregisterEventListener(EventListener listener) {
        if (listener == null) {
            return;
        }
        mListenersMap.remove(listener);
    }

    @Override
    public void postEmptyEventMessage(String messageType, String action, int status) {
        postEventMessage(new EventMessage(messageType, action, status));
    }

    @Override
    public void postEventMessage(EventMessage message) {
        if (message == null) {
            CMailLogger.d("Post a null event message, ignored!!!");
            return;
        }

        // The listener count is checked at post time, but the listeners are read only when the
        // poster runs, so ones registered in between also receive the event.
        if (getEventListenerSize() > 0) {
            initHandler();
            mHandler.post(new EventPoster(message));
        }
    }

    @Override
    public int getEventListenerSize() {
        return mListenersMap.size();
    }

    static class MessageTypeIndex {
        public List<String> types;

        private MessageTypeIndex() {}

        /**
         * Synchronized so that concurrent registrations for one listener do not corrupt the list;
         * duplicates are skipped, keeping each string at most once.
         */
        public synchronized void add(String... messageTypes) {
            if (messageTypes == null || messageTypes.length <= 0) {
                return;
            }
            if (types == null) {
                types = new ArrayList<String>(messageTypes.length);
            }
            for (String type : messageTypes) {
                if (!types.contains(type)) {
                    types.add(type);
                }
            }
        }
    }

    class EventPoster implements Runnable {

        private EventMessage eventMessage;

        public EventPoster(EventMessage message) {
            eventMessage = message;
        }

        @Override
        public void run() {
            // A listener unregistered during delivery can return a null index here, and such a
            // listener is skipped.
            for (EventListener listener : mListenersMap.keySet()) {
                MessageTypeIndex index = mListenersMap.get(listener);
                if (index == null) {
                    continue;
                }
                try {
                    if (index != null && index.types != null && index.types.size() != 0) {
                        // The stored strings are matched against the message's action, not its
                        // messageType.
                        if (index.types.contains(eventMessage.action)) {
                            listener.onEvent(eventMessage);
                        }
                    } else {
                        listener.onEvent(eventMessage);
                    }
                } catch (Throwable t) {
                    CMailLogger.d("post event message error--->", t);
                }
            }
        }
    }

}
