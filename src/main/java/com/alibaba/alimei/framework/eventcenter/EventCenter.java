package com.alibaba.alimei.framework.eventcenter;

/**
 * Delivers task events to the listeners registered for their type.
 */
public interface EventCenter {

    void registerEventListener(EventListener listener, String... messageTypes);

    void unregisterEventListener(EventListener listener);

    void postEmptyEventMessage(String messageType, String action, int status);

    void postEventMessage(EventMessage message);

    int getEventListenerSize();
}
