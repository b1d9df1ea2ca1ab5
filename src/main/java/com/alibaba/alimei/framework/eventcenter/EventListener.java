package com.alibaba.alimei.framework.eventcenter;

/**
 * Receives events on the main thread.
 */
public interface EventListener {

    void onEvent(EventMessage message);
}
